// Stand-in for Minecraft's Sprite (class_1058): a rectangle of a texture atlas.
package net.minecraft;

public class class_1058 {
    private final float minU, minV, maxU, maxV;

    public class_1058(float minU, float minV, float maxU, float maxV) {
        this.minU = minU;
        this.minV = minV;
        this.maxU = maxU;
        this.maxV = maxV;
    }

    public float method_4580(float fraction) {
        return minU + (maxU - minU) * fraction;
    }

    public float method_4570(float fraction) {
        return minV + (maxV - minV) * fraction;
    }
}
