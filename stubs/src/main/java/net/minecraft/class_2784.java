// Stand-in for Minecraft's WorldBorder (class_2784): a square around (centerX, centerZ).
package net.minecraft;

public class class_2784 {
    public double centerX, centerZ, size = 59999968;

    public boolean method_11966(class_238 box) {
        double half = size / 2;
        return box.minX >= centerX - half && box.maxX <= centerX + half && box.minZ >= centerZ - half && box.maxZ <= centerZ + half;
    }
}
