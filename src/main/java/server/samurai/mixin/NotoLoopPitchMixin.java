package server.samurai.mixin;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import server.samurai.Samurai;

/**
 * Keeps the adjustment of the looping noto_release animation at full strength while no
 * fadeout is running, instead of letting it fade.
 */
@Mixin(value = AdjustmentModifier.class, remap = false)
public abstract class NotoLoopPitchMixin {
    /**
     * Built once when the class loads.
     */
    @Unique
    private static final class_2960 SAMURAI_NOTO = Samurai.id("noto_release");

    @Shadow
    private int remainingFadeout;

    /** Matches the animation by its data, not by the player instance. */
    @Inject(method = "getFadeOut", at = @At("HEAD"), cancellable = true)
    private void samurai$keepLoopPitch(float tick, CallbackInfoReturnable<Float> cir) {
        // While a fadeout is counting down, the normal fade applies.
        if (remainingFadeout > 0) {
            return;
        }
        IAnimation anim = ((AdjustmentModifier) (Object) this).getAnim();
        // Only infinite keyframe players are checked; other animations keep the normal value.
        if (anim instanceof KeyframeAnimationPlayer player && player.isInfinite()) {
            // Looked up on every call. If noto_release is missing or not a KeyframeAnimation, the
            // normal fade applies.
            IPlayable registered = PlayerAnimationRegistry.getAnimation(SAMURAI_NOTO);
            // Compared by equals on the animation data, so any player instance running the same
            // data matches. Setting 1.0 skips the original getFadeOut.
            if (registered instanceof KeyframeAnimation noto && noto.get().equals(player.getData().get())) {
                // the infinite noto_release loop keeps full strength
                cir.setReturnValue(1.0f);
            }
        }
    }
}
