// Stand-in for Minecraft's ModelPartBuilder (class_5606): collects boxes with their texture offsets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5606 {
    /** Boxes as {minX, minY, minZ, maxX, maxY, maxZ, u, v} in pixels. */
    final List<float[]> cuboids = new ArrayList<>();
    private int u, v;

    public static class_5606 method_32108() {
        return new class_5606();
    }

    public class_5606 method_32101(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        cuboids.add(new float[] {x, y, z, x + sizeX, y + sizeY, z + sizeZ, u, v});
        return this;
    }
}
