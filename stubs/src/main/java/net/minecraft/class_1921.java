// Stand-in for Minecraft's RenderLayer (class_1921): a named layer per texture, one instance per texture.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1921 {
    private static final Map<class_2960, class_1921> ENTITY = new HashMap<>();
    public final class_2960 texture;

    private class_1921(class_2960 texture) {
        this.texture = texture;
    }

    public static class_1921 method_23576(class_2960 texture) {
        return ENTITY.computeIfAbsent(texture, class_1921::new);
    }

    @Override
    public String toString() {
        return "entity_cutout_no_cull[" + texture + "]";
    }
}
