// Stand-in for Spell Engine's PatternMatching: matches registry entries against id patterns.
package net.spell_engine.utils;

import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

public final class PatternMatching {
    // "ns:path" matches that id; "~regex" matches ids by regular expression. Tags (#) are not supported yet.
    public static <T> boolean matches(class_6880<T> entry, class_5321<class_2378<T>> registryKey, String pattern) {
        if (pattern == null) return false;
        var id = entry.method_40230().map(key -> key.method_29177().toString()).orElse(null);
        if (id == null) return false;
        return pattern.startsWith("~") ? id.matches(pattern.substring(1)) : id.equals(pattern);
    }
}
