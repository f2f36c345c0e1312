// Stand-in for Minecraft's DynamicRegistryManager (class_5455): looks registries up by key.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    // Every class_2378 ever constructed, by its key.
    class_5455 ALL = new class_5455() {
        @SuppressWarnings("unchecked")
        public <T> class_2378<T> method_30530(class_5321<? extends class_2378<? extends T>> key) {
            var registry = class_2378.ALL.get(key);
            if (registry == null) throw new IllegalStateException("Missing registry: " + key.value());
            return (class_2378<T>) registry;
        }
    };

    <T> class_2378<T> method_30530(class_5321<? extends class_2378<? extends T>> key);

    default <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key) {
        class_2378<T> registry = method_30530(key);
        return registry::entry;
    }
}
