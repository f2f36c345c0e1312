/*
 * Routes damage on a class_1309 through the mod's combat layers. The wrap of method_5643 filters
 * out the excluded cases and then passes the amount through Combat.incoming and
 * TreeCombat.incoming in that order. Inside method_6074, WeaponPassives.damageTaken rewrites the
 * amount just before method_6066 is invoked. The outer wrap of method_6074 measures health around
 * the call and reports the actual loss to Combat.damaged.
 */
package server.samurai.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import server.samurai.Combat;
import server.samurai.TreeCombat;
import server.samurai.WeaponPassives;

@Mixin(class_1309.class)
abstract class SamuraiLivingDamageMixin {
    @WrapMethod(method = "method_5643")
    private boolean samurai$incoming(class_1282 source, float amount,
                                     Operation<Boolean> original) {
        class_1309 entity = (class_1309)(Object)this;
        // These cases reach the original call unmodified: a world with field_9236 set,
        // method_29504 true, method_5679 true for the source, or a source tagged field_42246 while
        // the entity has effect field_5918.
        if (entity.method_37908().field_9236
                || entity.method_29504()
                || entity.method_5679(source)
                || (source.method_48789(class_8103.field_42246) && entity.method_6059(class_1294.field_5918))) {
            return original.call(source, amount);
        }
        float reduced = Combat.incoming(entity, source, amount);
        // A negative value from either layer cancels the hit. For example, Combat returning -1
        // skips TreeCombat and the original call, while 0 still reaches both with 0 damage.
        if (reduced < 0.0f) return false;
        reduced = TreeCombat.incoming(entity, source, reduced);
        // Short-circuiting keeps the original call from running when TreeCombat returns a negative
        // amount.
        return reduced >= 0.0f && original.call(source, reduced);
    }

    @ModifyVariable(
            method = "method_6074",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1309;method_6066()Lnet/minecraft/class_1283;"),
            argsOnly = true,
            ordinal = 0
    )
    private float samurai$damageTaken(float amount) {
        return WeaponPassives.damageTaken((class_1309)(Object)this, amount);
    }

    @WrapMethod(method = "method_6074")
    private void samurai$afterDamage(class_1282 source, float amount,
                                     Operation<Void> original) {
        class_1309 entity = (class_1309)(Object)this;
        // Health is sampled before and after the original call, so the reported value is the real
        // drop. For example, 20 before and 14.5 after reports 5.5.
        float before = entity.method_6032();
        original.call(source, amount);
        if (!entity.method_37908().field_9236) {
            Combat.damaged(entity, source, before - entity.method_6032());
        }
    }
}
