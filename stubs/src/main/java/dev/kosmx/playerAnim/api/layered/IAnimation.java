// Stand-in for playerAnimator's IAnimation: one animation layer, ticked and asked for bone transforms.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public interface IAnimation {
    boolean isActive();

    void tick();

    // value is the transform so far; an animation without this bone returns it unchanged.
    Vec3f get3DTransform(String bone, TransformType type, float tickDelta, Vec3f value);
}
