// Stand-in for Fabric API's ResourceManagerHelper: reload listeners per resource type, and built-in packs.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3264;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);
    // Class path prefixes of the registered built-in packs ("resourcepacks/<path>/"), newest first.
    private static final List<String> PACKS = new ArrayList<>();
    private final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();

    private ResourceManagerHelper() {}

    public static synchronized ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) { listeners.add(listener); }

    public List<IdentifiableResourceReloadListener> listeners() { return List.copyOf(listeners); }

    /**
     * Ignores container, name and activation type and always returns true, where Fabric API
     * returns false when it cannot register the pack.
     */
    public static boolean registerBuiltinResourcePack(class_2960 id, ModContainer container, class_2561 name, ResourcePackActivationType type) {
        PACKS.addFirst("resourcepacks/" + id.method_12832() + "/");
        return true;
    }

    public static List<String> builtinPacks() { return List.copyOf(PACKS); }
}
