// Stand-in for Minecraft's Registries (class_7923): the static registries samurai_rpg registers into or reads.
package net.minecraft;

import java.util.List;

public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60656("particle_type")));
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);
    public static final class_2378<class_1291> field_41174 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60656("mob_effect")));
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60656("item_group")));
    public static final class_2378<class_1320> field_41190 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60656("attribute")));
    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60656("sound_event")));
    public static final class_2378<class_1741> field_48976 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60656("armor_material")));

    static {
        // Vanilla items that samurai_rpg's data names (repair items) plus air, the item of the empty stack.
        for (String id : List.of("air", "flint", "iron_ingot", "gold_ingot", "gold_block", "diamond", "netherite_ingot", "crying_obsidian")) {
            class_2378.method_10230(field_41178, class_2960.method_60656(id), new class_1792(new class_1792.class_1793()));
        }
    }
}
