// Stand-in for playerAnimator's AnimationStack: a player's animation layers, lowest priority first.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class AnimationStack {
    private record Layer(int priority, IAnimation animation) {
    }

    private final List<Layer> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation animation) {
        layers.add(new Layer(priority, animation));
        layers.sort(Comparator.comparingInt(Layer::priority));
    }

    /**
     * Returns nothing here; playerAnimator's removeLayer returns whether a layer was removed.
     */
    public void removeLayer(IAnimation animation) {
        layers.removeIf(layer -> layer.animation() == animation);
    }

    public void tick() {
        for (var layer : layers) layer.animation().tick();
    }

    // Each active layer transforms the value of the layers below it.
    public Vec3f get3DTransform(String bone, TransformType type, float tickDelta, Vec3f value) {
        for (var layer : layers) {
            if (layer.animation().isActive()) value = layer.animation().get3DTransform(bone, type, tickDelta, value);
        }
        return value;
    }
}
