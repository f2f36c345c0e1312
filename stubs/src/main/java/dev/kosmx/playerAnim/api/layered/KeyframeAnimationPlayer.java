// Stand-in for playerAnimator's KeyframeAnimationPlayer: plays a KeyframeAnimation tick by tick.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    // Animation ticks played per game tick.
    private final float speed;
    private float tick;
    private boolean active = true;

    public KeyframeAnimationPlayer(KeyframeAnimation data, float speed) {
        this.data = data;
        this.speed = speed;
    }

    public KeyframeAnimation getData() {
        return data;
    }

    // The animation's time in its own ticks, tickDelta game ticks after the last tick.
    public float getTick(float tickDelta) {
        return tick + tickDelta * speed;
    }

    public boolean isInfinite() {
        return data.isInfinite();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void tick() {
        if (!active) return;
        tick += speed;
        if (tick >= data.endTick()) {
            if (data.isInfinite()) tick -= data.endTick() - data.returnTick();
            else active = false;
        }
    }

    // Linear between the keyframes around the current time; held before the first and after the last.
    @Override
    public Vec3f get3DTransform(String bone, TransformType type, float tickDelta, Vec3f value) {
        var keyframes = data.tracks().get(KeyframeAnimation.track(bone, type));
        if (!active || keyframes == null || keyframes.isEmpty()) return value;
        float time = getTick(tickDelta);
        KeyframeAnimation.Keyframe previous = null;
        for (var next : keyframes) {
            if (next.tick() >= time) {
                if (previous == null) return next.value();
                float t = (time - previous.tick()) / (next.tick() - previous.tick());
                var a = previous.value();
                var b = next.value();
                return new Vec3f(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t,
                        a.getZ() + (b.getZ() - a.getZ()) * t);
            }
            previous = next;
        }
        return previous.value();
    }
}
