// Stand-in for Entity Model Features' animation API: hooks run around each model animation pass.
package traben.entity_model_features;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import traben.entity_model_features.models.parts.EMFModelPartRoot;

public final class EMFAnimationApi {
    private static final List<EMFAnimationHook> HOOKS = new ArrayList<>();
    private static class_1297 currentEntity;

    public static void registerAnimationHook(EMFAnimationHook hook) {
        HOOKS.add(hook);
    }

    // The entity being animated, or null outside an animation pass.
    public static class_1297 getCurrentEntity() {
        return currentEntity;
    }

    // Runs one animation pass of root for entity; a hook returning false from its start cancels the pass.
    public static void animate(class_1297 entity, EMFModelPartRoot root, Runnable animation) {
        var previous = currentEntity;
        currentEntity = entity;
        EMFAnimationHook.AnimationContext context = () -> root;
        try {
            boolean cancelled = false;
            for (var hook : HOOKS) cancelled |= !hook.onAnimationStart(context, cancelled);
            if (!cancelled) animation.run();
            for (var hook : HOOKS) hook.onAnimationEnd(context, cancelled);
        } finally {
            currentEntity = previous;
        }
    }

    public abstract static class EMFAnimationHook {
        public interface AnimationContext {
            EMFModelPartRoot animatingModelRoot();
        }

        // Return false to cancel the animation pass.
        public abstract boolean onAnimationStart(AnimationContext context, boolean cancelled);

        public abstract void onAnimationEnd(AnimationContext context, boolean cancelled);
    }
}
