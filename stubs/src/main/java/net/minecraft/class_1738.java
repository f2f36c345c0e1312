// Stand-in for Minecraft's ArmorItem (class_1738) and its Type (class_8051): armour modifiers come from the material.
package net.minecraft;

/**
 * Builds armour, toughness and, when above zero, knockback-resistance modifiers from the material
 * as default components; unlike Minecraft, it keeps no material, so enchantability stays 0 and
 * repair always fails.
 */
public class class_1738 extends class_1792 {
    private final class_8051 type;

    public class_1738(class_6880<class_1741> material, class_8051 type, class_1792.class_1793 settings) {
        super(settings.method_57348(modifiers(material.comp_349(), type)));
        this.type = type;
    }

    public class_8051 method_48398() { return type; }

    // Armour, toughness and (when non-zero) knockback resistance, under id minecraft:armor.<type>.
    private static class_9285 modifiers(class_1741 material, class_8051 type) {
        var id = class_2960.method_60656("armor." + type.method_48400());
        var slot = class_9274.method_59524(type.method_48399());
        var op = class_1322.class_1323.field_6328;
        var builder = class_9285.method_57480()
                .method_57487(class_5134.field_23724, new class_1322(id, material.defense().getOrDefault(type, 0), op), slot)
                .method_57487(class_5134.field_23725, new class_1322(id, material.toughness(), op), slot);
        if (material.knockbackResistance() > 0) builder.method_57487(class_5134.field_23718, new class_1322(id, material.knockbackResistance(), op), slot);
        return builder.method_57486();
    }

    public enum class_8051 {
        field_41934("helmet", class_1304.HEAD, 11), field_41935("chestplate", class_1304.CHEST, 16),
        field_41936("leggings", class_1304.LEGS, 15), field_41937("boots", class_1304.FEET, 13);

        private final String name;
        private final class_1304 slot;
        private final int baseDurability;

        class_8051(String name, class_1304 slot, int baseDurability) {
            this.name = name;
            this.slot = slot;
            this.baseDurability = baseDurability;
        }

        public String method_48400() { return name; }
        public class_1304 method_48399() { return slot; }
        public int method_56690(int multiplier) { return baseDurability * multiplier; }
    }
}
