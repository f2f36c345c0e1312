// Stand-in for Minecraft's OverlayTexture (class_4608): the default overlay value (u 0, v 10 packed).
package net.minecraft;

public final class class_4608 {
    public static final int field_21444 = 10 << 16;

    private class_4608() {
    }
}
