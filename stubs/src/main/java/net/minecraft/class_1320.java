// Stand-in for Minecraft's EntityAttribute (class_1320): a default value clamped to [min, max].
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double fallback, min, max;

    public class_1320(String translationKey, double fallback, double min, double max) {
        this.translationKey = translationKey;
        this.fallback = fallback;
        this.min = min;
        this.max = max;
    }

    public String method_26830() { return translationKey; }
    public double fallback() { return fallback; }
    public double clamp(double value) { return Math.max(min, Math.min(max, value)); }
}
