// Stand-in for Minecraft's NbtList (class_2499): a mutable list of tags.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    public class_2520 get(int index) { return items.get(index); }
    public int size() { return items.size(); }
    public class_2520 set(int index, class_2520 tag) { return items.set(index, tag); }
    public void add(int index, class_2520 tag) { items.add(index, tag); }
    public class_2520 remove(int index) { return items.remove(index); }

    public class_2520 method_10534(int index) { return get(index); }

    /**
     * Sets any tag and returns true, while Minecraft's NbtList returns false and leaves the list
     * unchanged when the tag's type differs from its elements'.
     */
    public boolean method_10606(int index, class_2520 tag) {
        set(index, tag);
        return true;
    }

    public class_2499 method_10612() {
        var copy = new class_2499();
        for (var tag : items) copy.add(tag.method_10707());
        return copy;
    }

    // Type of the elements (0 when empty).
    public int elementType() { return items.isEmpty() ? 0 : items.getFirst().getType(); }

    public class_2520 method_10707() { return method_10612(); }
    public String method_10714() { return toString(); }
    public int getType() { return 9; }

    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(items.size());
        for (var tag : items) tag.write(out);
    }
}
