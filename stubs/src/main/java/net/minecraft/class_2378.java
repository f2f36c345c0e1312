// Stand-in for Minecraft's Registry (class_2378): an ordered id -> entry map; every registry made is findable by key.
package net.minecraft;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class class_2378<T> {
    static final Map<class_5321<?>, class_2378<?>> ALL = new ConcurrentHashMap<>();
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
        ALL.put(key, this);
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        method_47985(registry, id, value);
        return value;
    }

    public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + registry.key.value());
        var entry = new class_6880.class_6883<>(class_5321.method_29179(registry.key, id), value);
        registry.byId.put(id, entry);
        registry.byValue.put(value, entry);
        return entry;
    }

    public T method_10223(class_2960 id) {
        var entry = byId.get(id);
        return entry == null ? null : entry.comp_349();
    }

    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
    public Optional<class_6880.class_6883<T>> method_55841(class_2960 id) { return Optional.ofNullable(byId.get(id)); }

    public class_6880.class_6883<T> entry(class_5321<T> key) {
        return method_55841(key.value()).orElseThrow(() -> new IllegalStateException("Missing key " + key.value() + " in " + this.key.value()));
    }

    // The entry a registered value sits in, or null.
    public class_6880.class_6883<T> entryOf(T value) { return byValue.get(value); }

    public Collection<class_6880.class_6883<T>> entries() { return byId.values(); }
}
