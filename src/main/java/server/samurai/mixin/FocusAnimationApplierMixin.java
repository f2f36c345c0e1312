/*
 * Brackets each body part update of the animation library's applier with FocusPose calls, passing
 * the applier, the part name and the model part to both.
 */
package server.samurai.mixin;

import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import server.samurai.client.FocusPose;

@Mixin(value = AnimationApplier.class, remap = false)
public abstract class FocusAnimationApplierMixin {
    /**
     * Runs before the library writes its animation into the part.
     */
    @Inject(method = "updatePart", at = @At("HEAD"))
    private void samurai$beforeFocusPart(String name, class_630 part, CallbackInfo ci) {
        FocusPose.beforePart((AnimationApplier) (Object) this, name, part);
    }

    /**
     * Runs once the part update returns, paired with the beforePart call for the same name and
     * part.
     */
    @Inject(method = "updatePart", at = @At("RETURN"))
    private void samurai$afterFocusPart(String name, class_630 part, CallbackInfo ci) {
        FocusPose.afterPart((AnimationApplier) (Object) this, name, part);
    }
}
