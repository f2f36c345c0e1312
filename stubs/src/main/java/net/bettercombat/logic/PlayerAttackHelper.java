// Stand-in for Better Combat's PlayerAttackHelper: picks the current attack and measures attack ranges.
package net.bettercombat.logic;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.ComboState;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public final class PlayerAttackHelper {
    // Reach of an item without weapon attributes.
    private static final double DEFAULT_RANGE = 3.0;

    // The main-hand attack for the combo counter, or null without weapon attributes.
    public static AttackHand getCurrentAttack(class_1657 player, int combo) {
        var stack = player.method_6047();
        var attributes = WeaponRegistry.getAttributes(stack);
        if (attributes == null || attributes.attacks().isEmpty()) return null;
        int index = Math.floorMod(combo, attributes.attacks().size());
        return new AttackHand(attributes.attacks().get(index), new ComboState(index + 1),
                false, attributes, stack);
    }

    // The three range methods do not call each other, so a mixin bonus on each is added once.
    public static double getStaticRange(class_1657 player, class_1799 stack) {
        return range(stack, DEFAULT_RANGE);
    }

    public static double getRangeForItem(class_1657 player, class_1799 stack) {
        return range(stack, DEFAULT_RANGE);
    }

    public static double getRangeWithWeapon(class_1657 player, double interactionRange) {
        return range(player.method_6047(), interactionRange);
    }

    private static double range(class_1799 stack, double fallback) {
        var attributes = WeaponRegistry.getAttributes(stack);
        return attributes == null ? fallback : attributes.attackRange();
    }
}
