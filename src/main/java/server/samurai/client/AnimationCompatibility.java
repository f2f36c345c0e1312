/*
 * Registers the EMF skill compatibility only when the entity_model_features mod is loaded, and
 * logs a warning instead of failing if registration throws.
 */
package server.samurai.client;

import com.mojang.logging.LogUtils;

import net.fabricmc.loader.api.FabricLoader;

public final class AnimationCompatibility {
    public static void setup() {
        if (!FabricLoader.getInstance().isModLoaded("entity_model_features")) return;
        try {
            EmfSkillCompatibility.register();
        } catch (Exception | LinkageError error) {
            LogUtils.getLogger().warn("Samurai could not register optional EMF animation compatibility", error);
        }
    }
}
