// Stand-in for Minecraft's MathHelper (class_3532): only the members samurai_rpg calls.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }
    public static float method_17821(float delta, float start, float end) { return start + delta * method_15393(end - start); }
    /**
     * Uses exact Math.cos and Math.sin; Minecraft reads a lookup table, so its results differ
     * slightly.
     */
    public static float method_15362(float radians) { return (float) Math.cos(radians); }
    public static float method_15374(float radians) { return (float) Math.sin(radians); }

    public static float method_15393(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
}
