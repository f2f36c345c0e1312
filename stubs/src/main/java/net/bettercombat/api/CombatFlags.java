// Stand-in for Better Combat's CombatFlags: whether a player may attack right now.
package net.bettercombat.api;

import net.minecraft.class_1657;

public final class CombatFlags {
    public static boolean isAttackDisabled(class_1657 player) {
        // The stand-in keeps no attack-blocking state (such as item use) yet, so attacks are never disabled.
        return false;
    }
}
