// Stand-in for Minecraft's Registry (class_2378): an ordered id -> entry map; every registry made is findable by key.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stores entries by id in registration order and by value identity, and lists each registry in
 * ALL; unlike Minecraft, it never freezes and lets one value sit under two ids.
 */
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

    /**
     * A missing id gives null, unlike Minecraft's defaulted registries such as items, which give
     * their default.
     */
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

    // A registry filled from the data pack: data/<ns>/<directory>/<path>.json is entry <ns>:<path> and
    // data/<ns>/tags/<directory>/<path>.json ({"values": [ids]}) tag <ns>:<path>. Replaces every entry and tag,
    // or throws and keeps them all when a file is bad.
    public void load(class_3300 manager, String directory, Function<JsonElement, T> decode) {
        var values = new LinkedHashMap<class_2960, T>();
        var gson = new Gson();
        class_4309.read(manager, gson, directory).forEach((id, json) -> {
            try {
                values.put(id, decode.apply(json));
            } catch (RuntimeException e) {
                throw new JsonParseException("Bad " + id + ": " + e.getMessage(), e);
            }
        });
        var tags = new LinkedHashMap<class_6862<T>, List<class_2960>>();
        class_4309.read(manager, gson, "tags/" + directory).forEach((tag, json) -> {
            var ids = new ArrayList<class_2960>();
            // Unlike Minecraft, tag references and optional entries are rejected here.
            for (var value : json.getAsJsonObject().getAsJsonArray("values")) {
                ids.add(class_2960.method_60654(value.getAsString()));
                if (!values.containsKey(ids.getLast())) throw new JsonParseException("Unknown " + ids.getLast() + " in tag " + tag);
            }
            tags.put(class_6862.method_40092(key, tag), ids);
        });
        byId.clear();
        byValue.clear();
        values.forEach((id, value) -> method_47985(this, id, value));
        tags.forEach((tag, ids) -> ids.forEach(id -> byId.get(id).tags.add(tag)));
    }
}
