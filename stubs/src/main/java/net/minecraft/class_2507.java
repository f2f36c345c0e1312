// Stand-in for Minecraft's NbtIo (class_2507): binary NBT read/write (root = named compound).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class class_2507 {
    private class_2507() {}

    /**
     * The tracker is ignored, so reads have no size or depth limit; Minecraft enforces the
     * tracker's limits.
     */
    public static class_2487 method_10625(DataInput in, class_2505 tracker) throws IOException {
        if (in.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (class_2487) read(10, in);
    }

    public static void write(class_2487 nbt, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        nbt.write(out);
    }

    static class_2520 read(int type, DataInput in) throws IOException {
        return switch (type) {
            case 1 -> new NbtNumber(1, in.readByte());
            case 2 -> new NbtNumber(2, in.readShort());
            case 3 -> new NbtNumber(3, in.readInt());
            case 4 -> new NbtNumber(4, in.readLong());
            case 5 -> new NbtNumber(5, in.readFloat());
            case 6 -> new NbtNumber(6, in.readDouble());
            case 8 -> class_2519.method_23256(in.readUTF());
            case 9 -> {
                int elementType = in.readByte(), size = in.readInt();
                var list = new class_2499();
                for (int i = 0; i < size; i++) list.add(read(elementType, in));
                yield list;
            }
            case 10 -> {
                var compound = new class_2487();
                for (int t; (t = in.readByte()) != 0; ) compound.method_10566(in.readUTF(), read(t, in));
                yield compound;
            }
            // Array tags (types 7, 11 and 12) throw here; Minecraft reads them.
            default -> throw new IOException("Unsupported NBT tag type " + type);
        };
    }
}
