// Stand-in for playerAnimator's KeyframeAnimation: keyframes per bone and transform, with its length and loop.
package dev.kosmx.playerAnim.core.data;

import java.util.List;
import java.util.Map;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

// tracks: keyframes sorted by tick, keyed by track(bone, type). An infinite animation jumps back to returnTick at endTick.
public record KeyframeAnimation(int endTick, boolean isInfinite, int returnTick,
                                Map<String, List<Keyframe>> tracks) implements IPlayable {
    public record Keyframe(int tick, Vec3f value) {
    }

    public static String track(String bone, TransformType type) {
        return bone + "." + type;
    }

    // The animation data, compared by value.
    public KeyframeAnimation get() {
        return this;
    }
}
