// Stand-in for Minecraft's NbtElement (class_2520): a tag with a type id and a binary form.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    String method_10714();
    class_2520 method_10707();
    int getType();
    void write(DataOutput out) throws IOException;
}
