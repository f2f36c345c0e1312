// Stand-in for playerAnimator's AnimationApplier: applies a player's animation stack to model parts while rendering.
package dev.kosmx.playerAnim.impl.animation;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.class_630;

public class AnimationApplier {
    private final AnimationStack stack;
    private float tickDelta;

    public AnimationApplier(AnimationStack stack) {
        this.stack = stack;
    }

    public AnimationStack getStack() {
        return stack;
    }

    public void setTickDelta(float tickDelta) {
        this.tickDelta = tickDelta;
    }

    public Vec3f get3DTransform(String bone, TransformType type, Vec3f value) {
        return stack.get3DTransform(bone, type, tickDelta, value);
    }

    // Replaces the part's pivot and angles with the animated ones (unchanged where no layer animates it).
    public void updatePart(String name, class_630 part) {
        var position = get3DTransform(name, TransformType.POSITION, new Vec3f(part.field_3657, part.field_3656, part.field_3655));
        var rotation = get3DTransform(name, TransformType.ROTATION, new Vec3f(part.field_3654, part.field_3675, part.field_3674));
        part.field_3657 = position.getX();
        part.field_3656 = position.getY();
        part.field_3655 = position.getZ();
        part.field_3654 = rotation.getX();
        part.field_3675 = rotation.getY();
        part.field_3674 = rotation.getZ();
    }
}
