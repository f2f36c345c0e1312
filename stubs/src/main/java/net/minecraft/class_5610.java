// Stand-in for Minecraft's ModelPartData (class_5610): a node of the part tree before baking.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5610 {
    private final List<float[]> cuboids;
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(List<float[]> cuboids, class_5603 transform) {
        this.cuboids = cuboids;
        this.transform = transform;
    }

    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        var child = new class_5610(builder.cuboids, transform);
        // Re-adding a name drops the old child's children here, while Minecraft's copies them onto
        // the new child.
        children.put(name, child);
        return child;
    }

    class_630 bake(int textureWidth, int textureHeight) {
        var parts = new LinkedHashMap<String, class_630>();
        children.forEach((name, child) -> parts.put(name, child.bake(textureWidth, textureHeight)));
        var boxes = cuboids.stream().map(c -> new float[] {c[0], c[1], c[2], c[3], c[4], c[5],
                c[6] / textureWidth, c[7] / textureHeight, (c[3] - c[0]) / textureWidth, (c[4] - c[1]) / textureHeight}).toList();
        var part = new class_630(boxes, parts);
        part.method_2851(transform.x, transform.y, transform.z);
        part.method_33425(transform.pitch, transform.yaw, transform.roll);
        return part;
    }
}
