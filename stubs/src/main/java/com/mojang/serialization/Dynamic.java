// Stand-in for DataFixerUpper's Dynamic: a value paired with the ops that read it.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.function.Function;
import java.util.stream.Stream;

public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    public DynamicOps<T> getOps() { return ops; }
    public T getValue() { return value; }

    public OptionalDynamic<T> get(String key) {
        return new OptionalDynamic<>(ops.getMapValues(value).result().map(m -> m.get(key)).map(v -> new Dynamic<>(ops, v)));
    }

    public Stream<Dynamic<T>> asStream() {
        return ops.getStream(value).result().orElseGet(Stream::empty).map(v -> new Dynamic<>(ops, v));
    }

    // The elements must use this Dynamic's ops.
    @SuppressWarnings("unchecked")
    public Dynamic<T> createList(Stream<? extends Dynamic<?>> values) {
        return new Dynamic<>(ops, ops.createList(values.map(d -> (T) d.getValue())));
    }

    // A copy of this map with the value under key replaced by f(value); unchanged when absent.
    @SuppressWarnings("unchecked")
    public Dynamic<T> update(String key, Function<Dynamic<?>, Dynamic<?>> f) {
        var map = ops.getMapValues(value).result().orElse(null);
        if (map == null || !map.containsKey(key)) return this;
        var copy = new LinkedHashMap<>(map);
        copy.put(key, (T) f.apply(new Dynamic<>(ops, map.get(key))).getValue());
        return new Dynamic<>(ops, ops.createMap(copy));
    }
}
