// Stand-in for Minecraft's DamageTypes (class_8111): only the key samurai_rpg names.
package net.minecraft;

public final class class_8111 {
    private class_8111() {}

    public static final class_5321<class_8110> field_42320 = class_5321.method_29179(class_7924.DAMAGE_TYPE, class_2960.method_60656("player_attack"));
}
