/*
 * Remembers the inputs of the last Bushido calculation so a caller can tell whether they changed.
 * matches() is true only when four things hold. The scalars must be equal and the values object
 * identical. Each of the five attribute slots must hold the same instance as when capture() ran.
 * That instance must report the same revision. Instances are held through WeakReference, so the
 * cache does not keep them reachable.
 */
package server.samurai;

import java.lang.ref.WeakReference;

import net.minecraft.class_1324;
import net.minecraft.class_5131;
import net.minecraft.class_5134;

final class BushidoCalculation {
    private final WeakReference<?>[] attributes = new WeakReference<?>[5];
    /**
     * -1 marks a slot whose instance was absent or does not implement AttributeRevision.
     */
    private final long[] revisions = new long[5];
    private CombatData.Values values;
    private double factor;
    private double chance;
    private double damage;

    private static class_1324 attribute(class_5131 attributes, int index) {
        var key = switch (index) {
            case 0 -> class_5134.field_23721;
            case 1 -> class_5134.field_23723;
            case 2 -> class_5134.field_23719;
            // Slots 3 and 4 are crit chance and crit damage; when that holder is null the slot's
            // instance is null.
            default -> Samurai.Bushido.crit(index == 3 ? "chance" : "damage");
        };
        return key == null ? null : attributes.method_45329(key);
    }

    boolean matches(class_5131 attributes, CombatData.Values v, double f, double c, double d) {
        // NaN never equals itself, so a NaN input always forces a miss.
        if (values != v || factor != f || chance != c || damage != d) return false;
        for (int i = 0; i < 5; i++) {
            var instance = attribute(attributes, i);
            // A cleared reference reads as null and still matches when the instance is now also
            // null. An instance without AttributeRevision never matches.
            if ((this.attributes[i] == null ? null : this.attributes[i].get()) != instance
                    || instance != null && (!(instance instanceof AttributeRevision revision)
                    || revision.samurai$revision() != revisions[i])) return false;
        }
        return true;
    }

    void capture(class_5131 attributes, CombatData.Values v, double f, double c, double d) {
        values = v;
        factor = f;
        chance = c;
        damage = d;
        for (int i = 0; i < 5; i++) {
            var instance = attribute(attributes, i);
            // Keeps the existing reference when the instance is unchanged, so only replaced slots
            // allocate.
            if (this.attributes[i] == null || this.attributes[i].get() != instance) {
                this.attributes[i] = new WeakReference<>(instance);
            }
            revisions[i] = instance instanceof AttributeRevision revision ? revision.samurai$revision() : -1;
        }
    }
}
