/*
 * Hooks the return of three PlayerAttackHelper range methods and adds TreeCombat.reach, so each
 * range Better Combat computes includes the bonus.
 */
package server.samurai.mixin;

import net.bettercombat.logic.PlayerAttackHelper;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import server.samurai.TreeCombat;

/**
 * Adds the tree's bonus reach to Better Combat's attack ranges.
 */
@Mixin(PlayerAttackHelper.class)
public abstract class TreeReachMixin {
	@Inject(method = { "getStaticRange", "getRangeForItem" }, at = @At("RETURN"), cancellable = true, remap = false)
	private static void samurai$range(class_1657 p, class_1799 item, CallbackInfoReturnable<Double> cir) {
		// The bonus is added to whatever value the method or earlier injectors returned, and a
		// bonus of 0 returns the same range.
		cir.setReturnValue(cir.getReturnValue() + TreeCombat.reach(p, item));
	}

	@Inject(method = "getRangeWithWeapon", at = @At("RETURN"), cancellable = true, remap = false)
	private static void samurai$weapon(class_1657 p, double interactionRange, CallbackInfoReturnable<Double> cir) {
		// This method takes no item, so the bonus is computed for the player's main-hand stack
		// from method_6047.
		cir.setReturnValue(cir.getReturnValue() + TreeCombat.reach(p, p.method_6047()));
	}
}
