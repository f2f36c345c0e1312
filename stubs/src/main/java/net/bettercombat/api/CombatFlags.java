// Stand-in for Better Combat's CombatFlags: whether a player may attack right now.
package net.bettercombat.api;

import net.minecraft.class_1657;

public final class CombatFlags {
    public static boolean isAttackDisabled(class_1657 player) {
        // Attacks wait while the player uses an item (a raised shield, a drawn bow, food).
        return player.method_6115();
    }
}
