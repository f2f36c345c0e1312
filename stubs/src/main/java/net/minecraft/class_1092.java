// Stand-in for Minecraft's BakedModelManager (class_1092): baked models by id, the missing model otherwise.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1092 {
    public static final class_1087 MISSING = new class_1087(new class_1091(class_2960.method_60656("builtin/missing"), "missing"));
    public final Map<class_1091, class_1087> models = new HashMap<>();

    public class_1087 method_4742(class_1091 id) {
        return models.getOrDefault(id, MISSING);
    }
}
