// Stand-in for playerAnimator's AdjustmentModifier: adds per-bone offsets on top of a wrapped animation.
package dev.kosmx.playerAnim.api.layered.modifier;

import java.util.function.BiFunction;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class AdjustmentModifier implements IAnimation {
    // Ticks before a keyframe animation's end over which the adjustment fades out with it.
    private static final float END_FADE_TICKS = 5f;

    private final IAnimation anim;
    // The offset for a bone and transform, or null for none.
    private final BiFunction<String, TransformType, Vec3f> source;
    // Ticks of a running fadeout; read by the mod's mixin, and nothing here starts one.
    private int remainingFadeout;

    public AdjustmentModifier(IAnimation anim, BiFunction<String, TransformType, Vec3f> source) {
        this.anim = anim;
        this.source = source;
    }

    public IAnimation getAnim() {
        return anim;
    }

    // Strength of the adjustment, 1 to 0: the end of a keyframe animation lowers it.
    public float getFadeOut(float tickDelta) {
        float left = anim instanceof KeyframeAnimationPlayer player
                ? (player.getData().endTick() - player.getTick(tickDelta)) / END_FADE_TICKS : 1f;
        return Math.clamp(left, 0f, 1f);
    }

    @Override
    public boolean isActive() {
        return anim.isActive();
    }

    @Override
    public void tick() {
        anim.tick();
    }

    @Override
    public Vec3f get3DTransform(String bone, TransformType type, float tickDelta, Vec3f value) {
        value = anim.get3DTransform(bone, type, tickDelta, value);
        var offset = source.apply(bone, type);
        if (offset == null) return value;
        float strength = getFadeOut(tickDelta);
        return new Vec3f(value.getX() + offset.getX() * strength, value.getY() + offset.getY() * strength,
                value.getZ() + offset.getZ() * strength);
    }
}
