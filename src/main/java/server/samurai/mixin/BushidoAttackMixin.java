/*
 * Runs after Better Combat has chosen the player's current attack, hands that choice to
 * BushidoAttacks, and returns its answer in place of the original.
 */
package server.samurai.mixin;

import net.bettercombat.api.AttackHand;
import net.bettercombat.logic.PlayerAttackHelper;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import server.samurai.BushidoAttacks;

/** Lets Bushido replace the attack Better Combat picks for the player. */
@Mixin(value = PlayerAttackHelper.class, remap = false)
public abstract class BushidoAttackMixin {
    @Inject(method = "getCurrentAttack", at = @At("RETURN"), cancellable = true)
    private static void samurai$bushidoVisual(class_1657 player, int combo,
                                              CallbackInfoReturnable<AttackHand> ci) {
        // The hook fires on every return, so each caller of getCurrentAttack sees the substituted
        // attack, whatever the combo.
        ci.setReturnValue(BushidoAttacks.visualAttack(player, ci.getReturnValue()));
    }
}
