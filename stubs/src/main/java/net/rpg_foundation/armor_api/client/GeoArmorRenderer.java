// Stand-in for RPG Foundation's GeoArmorRenderer: the model and texture an armor set renders with.
package net.rpg_foundation.armor_api.client;

import net.minecraft.class_2960;

public class GeoArmorRenderer {
    public final class_2960 model;
    public final class_2960 texture;
    public boolean glow;

    private GeoArmorRenderer(class_2960 model, class_2960 texture) {
        this.model = model;
        this.texture = texture;
    }

    public static GeoArmorRenderer of(class_2960 model, class_2960 texture) {
        return new GeoArmorRenderer(model, texture);
    }

    // Renders the armor at full brightness.
    public GeoArmorRenderer glow() {
        glow = true;
        return this;
    }
}
