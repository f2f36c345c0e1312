// Stand-in for Minecraft's DamageUtil (class_1280): armour damage reduction.
package net.minecraft;

public final class class_1280 {
    private class_1280() {}

    public static float method_5496(class_1309 entity, float damage, class_1282 source, float armor, float toughness) {
        // Leaves out the weapon's enchantment effects on armour, which Minecraft applies here.
        float reduction = class_3532.method_15363(armor - damage / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
        return damage * (1.0F - reduction / 25.0F);
    }
}
