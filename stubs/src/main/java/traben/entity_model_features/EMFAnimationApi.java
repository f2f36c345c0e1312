// Stand-in for Entity Model Features' animation API: hooks run around each model animation pass.
package traben.entity_model_features;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1297;
import traben.entity_model_features.models.parts.EMFModelPartRoot;

public final class EMFAnimationApi {
    private static final List<EMFAnimationHook> HOOKS = new ArrayList<>();
    private static class_1297 currentEntity;
    // The custom model animations of the loaded resource packs, run on each animated model; none until a pack gives one.
    public static Consumer<EMFModelPartRoot> packAnimations = root -> {};

    public static void registerAnimationHook(EMFAnimationHook hook) {
        HOOKS.add(hook);
    }

    // The entity being animated, or null outside an animation pass.
    public static class_1297 getCurrentEntity() {
        return currentEntity;
    }

    // Runs one animation pass of the packs' animations on root for entity; a hook returning false from its start cancels it.
    public static void animate(class_1297 entity, EMFModelPartRoot root) {
        var previous = currentEntity;
        currentEntity = entity;
        EMFAnimationHook.AnimationContext context = () -> root;
        try {
            boolean cancelled = false;
            for (var hook : HOOKS) cancelled |= !hook.onAnimationStart(context, cancelled);
            if (!cancelled) packAnimations.accept(root);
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
