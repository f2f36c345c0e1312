// Stand-in for DataFixerUpper's OptionalDynamic: the result of Dynamic.get, possibly absent.
package com.mojang.serialization;

import java.util.Optional;

public final class OptionalDynamic<T> {
    private final Optional<Dynamic<T>> delegate;

    /**
     * Takes an Optional; DataFixerUpper's constructor takes the ops and a DataResult.
     */
    public OptionalDynamic(Optional<Dynamic<T>> delegate) { this.delegate = delegate; }

    public Optional<Dynamic<T>> result() { return delegate; }

    public String asString(String fallback) {
        return delegate.flatMap(d -> d.getOps().getStringValue(d.getValue()).result()).orElse(fallback);
    }
}
