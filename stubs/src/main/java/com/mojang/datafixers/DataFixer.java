// Stand-in for DataFixerUpper's DataFixer: upgrades saved data of a named type between versions.
package com.mojang.datafixers;

import com.mojang.serialization.Dynamic;

public interface DataFixer {
    <T> Dynamic<T> update(String type, Dynamic<T> input, int version, int newVersion);
}
