/*
 * Sends every status-effect add (method_6020) and update (method_6009) on a class_1309 to one
 * handler after the original method returns. The handler calls CombatData.bushido when the effect
 * is Samurai.BUSHIDO, and then passes every changed effect to WeaponPassives.effectChanged.
 */
package server.samurai.mixin;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import server.samurai.CombatData;
import server.samurai.Samurai;
import server.samurai.WeaponPassives;

@Mixin(class_1309.class)
abstract class SamuraiEffectMixin {
    @Inject(method = "method_6020", at = @At("RETURN"))
    private void samurai$effectAdded(class_1293 effect, class_1297 source,
                                     CallbackInfo callback) {
        samurai$effectChanged(effect);
    }

    @Inject(method = "method_6009", at = @At("RETURN"))
    private void samurai$effectUpdated(class_1293 effect, boolean refresh,
                                       class_1297 source, CallbackInfo callback) {
        samurai$effectChanged(effect);
    }

    private void samurai$effectChanged(class_1293 effect) {
        class_1309 entity = (class_1309)(Object)this;
        // Entities whose world has field_9236 set are skipped. This is the same flag the damage
        // mixins use to confine their logic to one side.
        if (entity.method_37908().field_9236) return;
        if (effect.method_55654(Samurai.BUSHIDO)) CombatData.bushido(entity);
        WeaponPassives.effectChanged(entity, effect);
    }
}
