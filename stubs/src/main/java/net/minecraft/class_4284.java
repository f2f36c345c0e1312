// Stand-in for Minecraft's DataFixTypes (class_4284): runs the data fixer for one kind of saved data.
package net.minecraft;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;

import java.util.Locale;

public enum class_4284 {
    PLAYER;

    public <T> Dynamic<T> method_48129(DataFixer fixer, Dynamic<T> dynamic, int oldVersion, int newVersion) {
        return fixer.update(name().toLowerCase(Locale.ROOT), dynamic, oldVersion, newVersion);
    }
}
