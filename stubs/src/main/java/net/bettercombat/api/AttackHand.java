// Stand-in for Better Combat's AttackHand: the attack picked for a swing and where it came from.
package net.bettercombat.api;

import net.minecraft.class_1799;

public record AttackHand(WeaponAttributes.Attack attack, ComboState combo, boolean isOffHand,
                         WeaponAttributes attributes, class_1799 itemStack) {
}
