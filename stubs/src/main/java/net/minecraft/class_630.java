// Stand-in for Minecraft's ModelPart (class_630): transform fields, named children, boxes emitted as vertices.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.UnaryOperator;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_630 {
    /** Corner indices (bit 0 x, bit 1 y, bit 2 z) of the six faces, four per face. */
    private static final int[] FACES = {0, 4, 6, 2, 1, 3, 7, 5, 0, 1, 5, 4, 2, 6, 7, 3, 0, 2, 3, 1, 4, 5, 7, 6};
    public float field_3657, field_3656, field_3655;
    public float field_3654, field_3675, field_3674;
    public float field_37938 = 1, field_37939 = 1, field_37940 = 1;
    /** Boxes as {minX, minY, minZ, maxX, maxY, maxZ, u, v, du, dv}: pixels, then texture fractions. */
    private final List<float[]> cuboids;
    protected final Map<String, class_630> children;

    public class_630(List<float[]> cuboids, Map<String, class_630> children) {
        this.cuboids = cuboids;
        this.children = children;
    }

    /** A copy of part, its boxes and pose, with each child copied by copy (how EMF puts its own parts in a model). */
    protected class_630(class_630 part, UnaryOperator<class_630> copy) {
        this(part.cuboids, new LinkedHashMap<>());
        part.children.forEach((name, child) -> children.put(name, copy.apply(child)));
        method_17138(part);
    }

    public class_630 method_32086(String name) {
        var child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void method_2851(float x, float y, float z) {
        field_3657 = x;
        field_3656 = y;
        field_3655 = z;
    }

    public void method_33425(float pitch, float yaw, float roll) {
        field_3654 = pitch;
        field_3675 = yaw;
        field_3674 = roll;
    }

    public void method_17138(class_630 other) {
        method_2851(other.field_3657, other.field_3656, other.field_3655);
        method_33425(other.field_3654, other.field_3675, other.field_3674);
        field_37938 = other.field_37938;
        field_37939 = other.field_37939;
        field_37940 = other.field_37940;
    }

    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16f, field_3656 / 16f, field_3655 / 16f);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
        if (field_37938 != 1 || field_37939 != 1 || field_37940 != 1) {
            matrices.method_22905(field_37938, field_37939, field_37940);
        }
    }

    /**
     * Minecraft's ModelPart checks its visible and hidden flags before drawing; this stub always
     * draws every box and child, ignores overlay and writes no normals.
     */
    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        matrices.method_22903();
        method_22703(matrices);
        var position = matrices.method_23760().method_23761();
        float a = (color >>> 24) / 255f, r = (color >> 16 & 255) / 255f, g = (color >> 8 & 255) / 255f, b = (color & 255) / 255f;
        for (float[] box : cuboids) {
            for (int i = 0; i < FACES.length; i++) {
                int c = FACES[i];
                var p = position.transformPosition(new Vector3f(box[(c & 1) * 3], box[1 + (c & 2) / 2 * 3], box[2 + (c & 4) / 4 * 3]).div(16));
                int corner = i % 4;
                // Every face of a box gets the same texture rectangle, sized by the box's x and y
                // extent, while Minecraft gives each face its own area of the unfolded texture.
                vertices.method_22912(p.x, p.y, p.z)
                        .method_22913(box[6] + (corner == 1 || corner == 2 ? box[8] : 0), box[7] + (corner >= 2 ? box[9] : 0))
                        .method_22915(r, g, b, a).method_60803(light);
            }
        }
        for (var child : children.values()) child.method_22699(matrices, vertices, light, overlay, color);
        matrices.method_22909();
    }
}
