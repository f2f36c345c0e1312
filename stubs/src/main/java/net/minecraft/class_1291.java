// Stand-in for Minecraft's StatusEffect (class_1291): the hooks a status effect instance calls.
package net.minecraft;

public class class_1291 {
    private final class_4081 category;

    protected class_1291(class_4081 category, int color) { this.category = category; }

    public class_4081 method_18792() { return category; }

    // Called when the effect starts or is reapplied.
    public void method_5555(class_5131 attributes, int amplifier) {}

    // Whether method_5572 runs this tick.
    public boolean method_5552(int duration, int amplifier) { return false; }

    // Per-tick work; false removes the effect.
    public boolean method_5572(class_1309 entity, int amplifier) { return true; }

    // Called when the effect ends.
    public void method_5562(class_5131 attributes) {}
}
