// Stand-in for Minecraft's RegistryByteBuf (class_9129): a growable big-endian byte buffer with separate read/write positions.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Keeps its bytes in a plain array rather than wrapping a Netty buffer as the game's class does,
 * with the same big-endian order.
 */
public class class_9129 {
    private final class_5455 registries;
    private byte[] data;
    private int writer, reader;

    public class_9129(class_5455 registries) { this(new byte[0], registries); }

    public class_9129(byte[] bytes, class_5455 registries) {
        data = bytes.clone();
        writer = bytes.length;
        this.registries = registries;
    }

    public class_5455 method_56349() { return registries; }
    public byte[] bytes() { return Arrays.copyOf(data, writer); }
    public int readableBytes() { return writer - reader; }

    public class_9129 method_52997(int value) {
        if (writer == data.length) data = Arrays.copyOf(data, Math.max(16, writer * 2));
        data[writer++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return data[reader++];
    }

    public class_9129 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            method_52997(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return method_52997(value);
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public class_9129 method_52974(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) method_52997((int) (value >>> shift));
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = value << 8 | readByte() & 0xFF;
        return value;
    }

    public class_9129 method_52941(float value) {
        int bits = Float.floatToIntBits(value);
        for (int shift = 24; shift >= 0; shift -= 8) method_52997(bits >>> shift);
        return this;
    }

    public float readFloat() {
        int bits = 0;
        for (int i = 0; i < 4; i++) bits = bits << 8 | readByte() & 0xFF;
        return Float.intBitsToFloat(bits);
    }

    public class_9129 method_52940(double value) { return method_52974(Double.doubleToLongBits(value)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    // UTF-8 bytes prefixed by their count; at most maxLength characters.
    public class_9129 method_10788(String value, int maxLength) {
        // An over-long string throws IllegalArgumentException here, where the game's buffer throws
        // Netty's EncoderException.
        if (value.length() > maxLength) throw new IllegalArgumentException("String too long (" + value.length() + " > " + maxLength + ")");
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        for (byte b : bytes) method_52997(b);
        return this;
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        // A bad length or an over-long string throws IllegalStateException here, where the game's
        // buffer throws Netty's DecoderException.
        if (length < 0 || length > maxLength * 3 || length > readableBytes()) throw new IllegalStateException("Bad string length " + length);
        String value = new String(data, reader, length, StandardCharsets.UTF_8);
        reader += length;
        if (value.length() > maxLength) throw new IllegalStateException("String too long (" + value.length() + " > " + maxLength + ")");
        return value;
    }
}
