// Stand-in for Minecraft's Item (class_1792) and its Settings (class_1793): an item is its default components.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An item is a fixed copy of its settings' components; unlike Minecraft, settings start empty,
 * with no default stack size or rarity.
 */
public class class_1792 implements class_1935 {
    public static final class_2960 field_8006 = class_2960.method_60656("base_attack_damage");
    public static final class_2960 field_8001 = class_2960.method_60656("base_attack_speed");
    final Map<class_9331<?>, Object> components;

    public class_1792(class_1793 settings) { components = Map.copyOf(settings.components); }

    public class_1792 asItem() { return this; }

    // Default use: nothing happens, the held stack is returned.
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return new class_1271<>(user.method_5998(hand), false);
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {}
    public int method_7837() { return 0; }
    public boolean method_7878(class_1799 stack, class_1799 ingredient) { return false; }

    public interface class_9635 {
    }

    public static class class_1793 {
        final Map<class_9331<?>, Object> components = new HashMap<>();

        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public class_1793 method_7889(int maxCount) { return method_57349(class_9331.MAX_STACK_SIZE, maxCount); }
        public class_1793 method_7894(class_1814 rarity) { return method_57349(class_9331.RARITY, rarity); }
        /**
         * Unlike Minecraft, this sets no damage of 0.
         */
        public class_1793 method_7895(int maxDamage) { return method_57349(class_9331.MAX_DAMAGE, maxDamage).method_7889(1); }
        public class_1793 method_57348(class_9285 modifiers) { return method_57349(class_9331.ATTRIBUTE_MODIFIERS, modifiers); }
        public class_1793 method_24359() { return method_57349(class_9331.FIRE_RESISTANT, true); }
    }
}
