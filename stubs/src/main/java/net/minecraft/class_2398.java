// Stand-in for Minecraft's ParticleTypes (class_2398): only the type samurai_rpg names.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    public static final class_2400 field_11240 = new class_2400();
}
