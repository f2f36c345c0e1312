/*
 * Makes combat checks depend on whether the Better Combat mod is loaded. Reach, the
 * attack-disabled flag and fast attacks each go to Better Combat when installed() is true;
 * otherwise they fall back to method_55755, Spell Engine impairment, or false. Melee
 * classification uses item classes, a common tag and attack-damage modifiers. Combat calls these
 * to gate swings and skills and to size its ranges.
 */
package server.samurai;

import net.bettercombat.BetterCombatMod;
import net.bettercombat.api.CombatFlags;
import net.bettercombat.logic.PlayerAttackHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.spell_engine.api.effect.EntityActionsAllowed;

public final class CombatCompat {
    /**
     * Empty stacks and class_1811 items never count. Otherwise a stack is melee by item class, by
     * the c:tools/melee_weapon tag, or by carrying any positive field_23721 modifier.
     */
    public static boolean melee(net.minecraft.class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() instanceof net.minecraft.class_1811)
            return false;
        return stack.method_7909() instanceof net.minecraft.class_1829
                || stack.method_7909() instanceof net.minecraft.class_1766
                || stack.method_7909() instanceof net.minecraft.class_1835
                || stack.method_31573(net.minecraft.class_6862.method_40092(net.minecraft.class_7924.field_41197,
                        net.minecraft.class_2960.method_60654("c:tools/melee_weapon")))
                || hasAttackDamage(stack);
    }

    private static boolean hasAttackDamage(net.minecraft.class_1799 stack) {
        boolean[] found = new boolean[1];
        // Visits the stack's modifiers for slot field_6173 and ORs in each match; the array lets
        // the lambda set the result.
        stack.method_57354(net.minecraft.class_1304.field_6173,
                (attribute, modifier) -> found[0] |= attribute.equals(net.minecraft.class_5134.field_23721)
                        && modifier.comp_2449() > 0);
        return found[0];
    }

    public static boolean installed() {
        // Checked on every call, so each compat method chooses its path at call time.
        return FabricLoader.getInstance().isModLoaded("bettercombat");
    }

    public static double reach(net.minecraft.class_1657 player) {
        return installed() ? BetterCombat.reach(player) : player.method_55755();
    }

    public static boolean attackDisabled(net.minecraft.class_1657 player) {
        return installed() ? BetterCombat.attackDisabled(player)
                : EntityActionsAllowed.isImpaired(player, EntityActionsAllowed.Player.ATTACK);
    }

    public static boolean fastAttacks() { return installed() && BetterCombat.fastAttacks(); }

    // Kept in its own class so Better Combat types load only when the mod is installed
    private static final class BetterCombat {
        static double reach(net.minecraft.class_1657 player) {
            return PlayerAttackHelper.getRangeForItem(player, player.method_6047());
        }

        static boolean attackDisabled(net.minecraft.class_1657 player) {
            return CombatFlags.isAttackDisabled(player);
        }

        static boolean fastAttacks() { return BetterCombatMod.config.allow_fast_attacks; }
    }
}
