// Stand-in for Minecraft's RegistryKeys (class_7924).
package net.minecraft;

/**
 * Holds only two of the game's many registry keys.
 */
public final class class_7924 {
    private class_7924() {}

    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.ofRegistry(class_2960.method_60656("item"));
    public static final class_5321<class_2378<class_8110>> DAMAGE_TYPE = class_5321.ofRegistry(class_2960.method_60656("damage_type"));
}
