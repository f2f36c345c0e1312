// Stand-in for Minecraft's Style (class_2583): the set of formattings applied to a text.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public final class class_2583 {
    public static final class_2583 EMPTY = new class_2583(EnumSet.noneOf(class_124.class));
    private final Set<class_124> formatting;

    private class_2583(Set<class_124> formatting) { this.formatting = formatting; }

    public class_2583 withFormatting(class_124 format) {
        var set = EnumSet.noneOf(class_124.class);
        set.addAll(formatting);
        set.add(format);
        return new class_2583(set);
    }
}
