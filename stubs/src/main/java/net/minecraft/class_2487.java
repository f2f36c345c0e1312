// Stand-in for Minecraft's NbtCompound (class_2487): an ordered string -> tag map.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2520 method_10566(String key, class_2520 tag) { return entries.put(key, tag); }
    public class_2520 method_10580(String key) { return entries.get(key); }
    public void method_10551(String key) { entries.remove(key); }
    public boolean method_10545(String key) { return entries.containsKey(key); }
    public Set<String> method_10541() { return entries.keySet(); }
    public boolean method_33133() { return entries.isEmpty(); }

    // Type 99 matches any numeric tag.
    public boolean method_10573(String key, int type) {
        var tag = entries.get(key);
        return tag != null && (tag.getType() == type || type == 99 && tag instanceof NbtNumber);
    }

    public void method_10556(String key, boolean value) { entries.put(key, new NbtNumber(1, value ? 1 : 0)); }
    public boolean method_10577(String key) { return getNumber(key).byteValue() != 0; }
    public void method_10544(String key, long value) { entries.put(key, new NbtNumber(4, value)); }
    public long method_10537(String key) { return getNumber(key).longValue(); }

    // The stored number, or 0 when the key is missing or not numeric.
    public Number getNumber(String key) { return entries.get(key) instanceof NbtNumber n ? n.value() : 0; }

    // The stored compound, or a new detached empty one.
    public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }

    // The stored list if its elements have the given type (or it is empty), else a new detached empty list.
    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType() == type) ? l : new class_2499();
    }

    public class_2487 method_10553() {
        var copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    public class_2520 method_10707() { return method_10553(); }
    public int getType() { return 10; }

    public void write(DataOutput out) throws IOException {
        for (var e : entries.entrySet()) {
            out.writeByte(e.getValue().getType());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    public String method_10714() { return toString(); }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }

    @Override
    public int hashCode() { return entries.hashCode(); }

    @Override
    public String toString() { return entries.toString(); }
}
