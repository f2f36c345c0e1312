// Stand-in for Minecraft's AttributeContainer (class_5131): the stand-in gives every entity every registered attribute.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5131 {
    private final Map<class_6880<class_1320>, class_1324> instances = new HashMap<>();

    public class_1324 method_45329(class_6880<class_1320> attribute) {
        return attribute == null ? null : instances.computeIfAbsent(attribute, class_1324::new);
    }
}
