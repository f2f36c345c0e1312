// Stand-in for RPG Foundation's ArmorRenderers: which renderer draws each armor item.
package net.rpg_foundation.armor_api.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1935;

public final class ArmorRenderers {
    private static final Map<class_1935, GeoArmorRenderer> RENDERERS = new HashMap<>();

    public static void register(GeoArmorRenderer renderer, class_1935... items) {
        for (var item : items) RENDERERS.put(item, renderer);
    }

    // Null for items without a registered renderer.
    public static GeoArmorRenderer get(class_1935 item) {
        return RENDERERS.get(item);
    }
}
