// Stand-in for Minecraft's RenderLayer (class_1921): a named layer per texture, one instance per texture.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1921 {
    private static final Map<class_2960, class_1921> ENTITY = new HashMap<>();
    public final String name;
    public final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_23576(class_2960 texture) {
        return ENTITY.computeIfAbsent(texture, t -> new class_1921("entity_cutout_no_cull", t));
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
