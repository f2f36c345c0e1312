// Stand-in for Fabric API's LivingEntityFeatureRendererRegistrationCallback: adds feature layers to a renderer as it is built.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1309;
import net.minecraft.class_3883;
import net.minecraft.class_3887;

@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = new Event<>(listeners -> (entityType, entityRenderer, registrationHelper, context) ->
            listeners.forEach(l -> l.registerRenderers(entityType, entityRenderer, registrationHelper, context)));

    /** The context carries nothing in this stand-in; renderers are built without a factory context. */
    void registerRenderers(Class<? extends class_1309> entityType, class_3883<?, ?> entityRenderer,
            RegistrationHelper registrationHelper, Object context);

    @FunctionalInterface
    interface RegistrationHelper {
        void register(class_3887<?, ?> featureRenderer);
    }
}
