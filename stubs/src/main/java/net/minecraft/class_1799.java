// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and component overrides.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Reads each component from the stack's overrides, then from its item's defaults; unlike
 * Minecraft, method_7909 and method_31574 use the stack's own item even when the stack is empty,
 * not air.
 */
public final class class_1799 implements net.spell_engine.mixin.client.ItemStackTooltipAccessor {
    public static final class_1799 field_8037 = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60656("air")), 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public class_1792 method_7909() { return item; }
    public boolean method_7960() { return count <= 0 || item == field_8037.item; }
    public boolean method_31574(class_1792 item) { return this.item == item; }

    public boolean method_31573(class_6862<class_1792> tag) {
        var entry = class_7923.field_41178.entryOf(item);
        return entry != null && entry.isIn(tag);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) (components.containsKey(type) ? components.get(type) : item.components.get(type));
    }

    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value != null ? value : fallback;
    }

    // Overrides the item's default for this stack.
    public <T> void set(class_9331<? super T> type, T value) { components.put(type, value); }

    // Attribute modifiers of this stack that apply in the given equipment slot.
    public void method_57354(class_1304 slot, BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        // Unlike Minecraft, this adds no enchantment modifiers.
        class_9285 modifiers = method_57825(class_9331.ATTRIBUTE_MODIFIERS, class_9285.EMPTY);
        for (var entry : modifiers.comp_2393()) if (entry.comp_2397().matches(slot)) consumer.accept(entry.comp_2395(), entry.comp_2396());
    }

    // Attribute modifiers of this stack declared for exactly the given modifier slot.
    public void method_60617(class_9274 slot, BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        class_9285 modifiers = method_57825(class_9331.ATTRIBUTE_MODIFIERS, class_9285.EMPTY);
        for (var entry : modifiers.comp_2393()) if (entry.comp_2397() == slot) consumer.accept(entry.comp_2395(), entry.comp_2396());
    }

    public int method_7936() { return method_57825(class_9331.MAX_DAMAGE, 0); }

    @Override
    public String toString() { return count + " " + class_7923.field_41178.entryOf(item); }
}
