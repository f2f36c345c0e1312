/*
 * Overrides attribute modifiers and maximum durability on item stacks for SamuraiArmor.Piece and
 * KatanaVariants.MaterialKatana items. The attribute hook rewrites the value that method_57825
 * returns inside both method_57354 and method_60617; require = 2 makes loading fail unless both
 * call sites are found. Armor gets its whole component from ArmorData, while a katana gets
 * WeaponData modifiers added onto the existing component. Stacks of any other item keep the
 * original value in both hooks.
 */
package server.samurai.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1799;
import net.minecraft.class_9285;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import server.samurai.ArmorData;
import server.samurai.KatanaVariants;
import server.samurai.SamuraiArmor;
import server.samurai.WeaponData;

@Mixin(class_1799.class)
abstract class SamuraiItemStackMixin {
    @ModifyExpressionValue(
            method = {"method_57354", "method_60617"},
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1799;method_57825(Lnet/minecraft/class_9331;Ljava/lang/Object;)Ljava/lang/Object;"),
            require = 2
    )
    private Object samurai$attributes(Object original) {
        class_1799 stack = (class_1799)(Object)this;
        // Every stack passes through this cast, because the hook runs before the item type is
        // checked.
        class_9285 component = (class_9285)original;
        if (stack.method_7909() instanceof SamuraiArmor.Piece piece) {
            return ArmorData.attributesForStack(piece, component);
        }
        if (stack.method_7909() instanceof KatanaVariants.MaterialKatana weapon) {
            // Each WeaponData entry is applied in order via method_57484 and reassigned, so the
            // result holds the base modifiers plus every weapon entry. An empty list returns the
            // original component.
            for (var entry : WeaponData.attributes(weapon.key).comp_2393()) {
                component = component.method_57484(
                        entry.comp_2395(), entry.comp_2396(), entry.comp_2397());
            }
        }
        return component;
    }

    @ModifyReturnValue(method = "method_7936", at = @At("RETURN"))
    private int samurai$durability(int original) {
        class_1799 stack = (class_1799)(Object)this;
        if (stack.method_7909() instanceof SamuraiArmor.Piece piece) {
            // Armor durability from ArmorData is passed through the piece's
            // method_48398().method_56690, while katana durability from WeaponData is returned as
            // is.
            return piece.method_48398().method_56690(ArmorData.stats(piece.key).durability());
        }
        if (stack.method_7909() instanceof KatanaVariants.MaterialKatana weapon) {
            return WeaponData.stats(weapon.key).durability();
        }
        return original;
    }
}
