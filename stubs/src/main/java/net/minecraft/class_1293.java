// Stand-in for Minecraft's StatusEffectInstance (class_1293); duration -1 means infinite.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int field_5895;
    private int amplifier;
    private final boolean ambient, showParticles, showIcon;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.field_5895 = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_1293(class_1293 other) {
        this(other.type, other.field_5895, other.amplifier, other.ambient, other.showParticles, other.showIcon);
    }

    public class_6880<class_1291> method_5579() { return type; }
    public int method_5584() { return field_5895; }
    public int method_5578() { return amplifier; }
    public boolean method_48559() { return field_5895 == -1; }
    public boolean method_55654(class_6880<class_1291> effect) { return type.equals(effect); }

    // Takes over a stronger amplifier, or a longer duration at the same amplifier; true when something changed.
    boolean upgrade(class_1293 other) {
        if (other.amplifier > amplifier || other.amplifier == amplifier && !method_48559() && (other.method_48559() || other.field_5895 > field_5895)) {
            amplifier = other.amplifier;
            field_5895 = other.field_5895;
            return true;
        }
        return false;
    }

    // One tick of the effect on entity; false when it has ended.
    boolean tick(class_1309 entity) {
        if (field_5895 == 0) return false;
        var effect = type.comp_349();
        if (effect.method_5552(field_5895, amplifier) && !effect.method_5572(entity, amplifier)) return false;
        if (field_5895 > 0) field_5895--;
        return field_5895 != 0;
    }
}
