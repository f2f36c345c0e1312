// Stand-in for Better Combat's OrientedBoundingBox: a rotated attack hitbox (unit axes, half extents).
package net.bettercombat.client.collision;

import net.minecraft.class_243;

public class OrientedBoundingBox {
    public class_243 center;
    public class_243 extent;
    public class_243 axisX;
    public class_243 axisY;
    public class_243 axisZ;
    public final class_243[] vertices = new class_243[8];

    public OrientedBoundingBox(class_243 center, class_243 extent, class_243 axisX, class_243 axisY, class_243 axisZ) {
        this.center = center;
        this.extent = extent;
        this.axisX = axisX;
        this.axisY = axisY;
        this.axisZ = axisZ;
    }

    // Recomputes the corners from the current center, axes and extent.
    public OrientedBoundingBox updateVertex() {
        for (int i = 0; i < 8; i++) {
            vertices[i] = center
                    .method_1019(axisX.method_1021((i & 1) == 0 ? -extent.field_1352 : extent.field_1352))
                    .method_1019(axisY.method_1021((i & 2) == 0 ? -extent.field_1351 : extent.field_1351))
                    .method_1019(axisZ.method_1021((i & 4) == 0 ? -extent.field_1350 : extent.field_1350));
        }
        return this;
    }

    // Separating-axis test against an axis-aligned box, on the world axes and this box's axes.
    public boolean intersects(class_243 boxCenter, class_243 boxHalf) {
        // Only the six face axes are tested, without the nine edge cross products of a full
        // separating-axis test, so some boxes that miss are reported as hitting. The vertices must
        // first be filled by updateVertex.
        for (int axis = 0; axis < 3; axis++) {
            double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
            for (var vertex : vertices) {
                min = Math.min(min, get(vertex, axis));
                max = Math.max(max, get(vertex, axis));
            }
            if (max < get(boxCenter, axis) - get(boxHalf, axis) || min > get(boxCenter, axis) + get(boxHalf, axis)) {
                return false;
            }
        }
        var offset = boxCenter.method_1020(center);
        class_243[] axes = {axisX, axisY, axisZ};
        for (int i = 0; i < 3; i++) {
            var a = axes[i];
            double radius = boxHalf.field_1352 * Math.abs(a.field_1352) + boxHalf.field_1351 * Math.abs(a.field_1351)
                    + boxHalf.field_1350 * Math.abs(a.field_1350);
            if (Math.abs(offset.method_1026(a)) > get(extent, i) + radius) return false;
        }
        return true;
    }

    private static double get(class_243 v, int axis) {
        return axis == 0 ? v.field_1352 : axis == 1 ? v.field_1351 : v.field_1350;
    }
}
