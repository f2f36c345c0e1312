/*
 * While TreeCombat.piercing() is true, scales the second float argument of class_1280.method_5496
 * at entry by one minus TreeData's tenko_armor_ignore value.
 */
package server.samurai.mixin;

import net.minecraft.class_1280;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import server.samurai.TreeCombat;
import server.samurai.TreeData;

@Mixin(class_1280.class)
public abstract class TreeArmorMixin {
    @ModifyVariable(method = "method_5496", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private static float samurai$armor(float armor) {
        // For example, armor 10 with a value of 0.3 becomes 7.0, and 1.0 drops it to 0. When
        // piercing is false, the argument is unchanged.
        return TreeCombat.piercing()
                ? (float)(armor * (1.0 - TreeData.v("tenko_armor_ignore"))) : armor;
    }
}
