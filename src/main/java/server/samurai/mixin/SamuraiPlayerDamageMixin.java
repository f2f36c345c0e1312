/*
 * Adds the WeaponPassives and Combat damage hooks to class_1657's own method_6074, and also
 * reports absorbed damage to TreeCombat. The amount is rewritten just before method_6066 is
 * invoked. The wrap samples method_6032 and method_6067 around the whole call so it can compute
 * what was actually lost from each.
 */
package server.samurai.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import server.samurai.Combat;
import server.samurai.TreeCombat;
import server.samurai.WeaponPassives;

@Mixin(class_1657.class)
abstract class SamuraiPlayerDamageMixin {
    @ModifyVariable(
            method = "method_6074",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1657;method_6066()Lnet/minecraft/class_1283;"),
            argsOnly = true,
            ordinal = 0
    )
    private float samurai$damageTaken(float amount) {
        return WeaponPassives.damageTaken((class_1657)(Object)this, amount);
    }

    @WrapMethod(method = "method_6074")
    private void samurai$afterDamage(class_1282 source, float amount,
                                     Operation<Void> original) {
        class_1657 player = (class_1657)(Object)this;
        float health = player.method_6032();
        float absorption = player.method_6067();
        original.call(source, amount);
        if (player instanceof class_3222 server) {
            // Only a class_3222 instance reports. The absorption drop is clamped at zero, so 4
            // before and 1 after gives 3, while a rise from 0 to 2 gives 0. TreeCombat is told
            // before Combat receives the health drop.
            TreeCombat.damaged(server, Math.max(0.0f, absorption - player.method_6067()));
            Combat.damaged(player, source, health - player.method_6032());
        }
    }
}
