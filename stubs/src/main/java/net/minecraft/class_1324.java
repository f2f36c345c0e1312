// Stand-in for Minecraft's EntityAttributeInstance (class_1324): base value + modifiers by id -> clamped value.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a base value and modifiers keyed by id, and recomputes the clamped value only after a
 * change marks it dirty; unlike Minecraft, marking it dirty calls no update callback.
 */
public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double base, value;
    private boolean dirty = true;

    public class_1324(class_6880<class_1320> attribute) {
        this.attribute = attribute;
        base = attribute.comp_349().fallback();
    }

    public double method_6201() { return base; }

    public void setBase(double base) {
        this.base = base;
        method_26838();
    }

    public Collection<class_1322> method_6195() { return List.copyOf(modifiers.values()); }
    public class_1322 method_6199(class_2960 id) { return modifiers.get(id); }

    public boolean method_6200(class_2960 id) {
        if (modifiers.remove(id) == null) return false;
        method_26838();
        return true;
    }

    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.comp_2447(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.comp_2447());
        method_26838();
    }

    // Called on every change of base or modifiers.
    protected void method_26838() { dirty = true; }

    // base + additions, then + (that sum * each multiplied-base), then * (1 + each multiplied-total), clamped.
    public double value() {
        if (dirty) {
            double sum = base;
            for (var m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6328) sum += m.comp_2449();
            double result = sum;
            for (var m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6330) result += sum * m.comp_2449();
            for (var m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6331) result *= 1 + m.comp_2449();
            value = attribute.comp_349().clamp(result);
            dirty = false;
        }
        return value;
    }
}
