// Stand-in helper for Minecraft's numeric NBT tags (byte 1, short 2, int 3, long 4, float 5, double 6) in one type.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public record NbtNumber(int type, Number value) implements class_2520 {
    public NbtNumber {
        value = switch (type) {
            case 1 -> (Number) value.byteValue();
            case 2 -> (Number) value.shortValue();
            case 3 -> (Number) value.intValue();
            case 4 -> (Number) value.longValue();
            case 5 -> (Number) value.floatValue();
            case 6 -> (Number) value.doubleValue();
            default -> throw new IllegalArgumentException("Not a numeric NBT type: " + type);
        };
    }

    /**
     * Gives the bare number, without the b, s, L, f or d suffix that Minecraft's text form adds
     * for non-int tags.
     */
    public String method_10714() { return value.toString(); }
    public class_2520 method_10707() { return this; }
    public int getType() { return type; }

    public void write(DataOutput out) throws IOException {
        switch (type) {
            case 1 -> out.writeByte(value.byteValue());
            case 2 -> out.writeShort(value.shortValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }
}
