// Stand-in for Minecraft's DamageTracker (class_1283): the damage an entity has taken.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1283 {
    public record Entry(class_1282 source, float amount) {}

    public final List<Entry> entries = new ArrayList<>();

    public void record(class_1282 source, float amount) { entries.add(new Entry(source, amount)); }
}
