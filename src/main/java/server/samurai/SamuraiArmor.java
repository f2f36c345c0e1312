/*
 * Registers one armor material and one four-piece set for each tier in TIERS, taking each tier's
 * stats from ArmorData.DEFAULTS, and stores the sets in SETS. The tier list depends on whether
 * armory_rpgs is loaded. Piece reads enchantability and the repair item from ArmorData.stats when
 * called, not from the registered material.
 */
package server.samurai;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1856;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9285;
import net.spell_engine.api.spell.SpellDataComponents;

public final class SamuraiArmor {
    // The Crimson Moon and Black Oni tiers only exist when Armory RPGs is loaded.
    public static final boolean ARMORY = FabricLoader.getInstance().isModLoaded("armory_rpgs");

    /**
     * This order decides the order of SETS, and so the item group and kit command order.
     */
    public static final List<String> TIERS = ARMORY
            ? List.of("samurai", "master_samurai", "netherite_samurai", "crimson_moon", "black_oni")
            : List.of("samurai", "master_samurai", "netherite_samurai");

    /**
     * Empty until register runs; it then holds each tier's four pieces in PARTS order.
     */
    public static final Map<String, List<class_1738>> SETS = new LinkedHashMap<>();

    /**
     * Index i here pairs with stats.defense().get(i) in register, so both lists must keep the same
     * order.
     */
    public static final List<class_1738.class_8051> PARTS =
            List.of(class_1738.class_8051.field_41934, class_1738.class_8051.field_41935,
                    class_1738.class_8051.field_41936, class_1738.class_8051.field_41937);

    public static void register() {
        for (var key : TIERS) {
            // Each key in TIERS needs an entry in DEFAULTS; a missing one fails with a
            // NullPointerException at stats.defense().
            var stats = ArmorData.DEFAULTS.get(key);
            // The repair ingredient is a supplier, so the item named by stats.repair() is looked
            // up only when the supplier is called.
            class_6880.class_6883<class_1741> material = class_2378.method_47985(class_7923.field_48976, Samurai.id(key),
                    new class_1741(
                            Map.of(PARTS.get(0), stats.defense().get(0), PARTS.get(1), stats.defense().get(1),
                                    PARTS.get(2), stats.defense().get(2), PARTS.get(3), stats.defense().get(3)),
                            stats.enchantability(),
                            class_3417.field_15191,
                            () -> class_1856.method_8091(class_7923.field_41178.method_10223(class_2960.method_60654(stats.repair()))),
                            List.of(new class_1741.class_9196(Samurai.id(key))),
                            (float) stats.toughness(),
                            0.0F));
            var set = new ArrayList<class_1738>();
            for (var type : PARTS) {
                // Item ids join the tier and the slot name, e.g. key "samurai" gives "samurai_"
                // followed by type.method_48400().
                set.add(Samurai.item(key + "_" + type.method_48400(), new Piece(key, material, type)));
            }
            // Stored as an unmodifiable copy, so SETS entries cannot be changed later.
            SETS.put(key, List.copyOf(set));
        }
    }

    /**
     * Durability scales the tier's base value through the slot's method_56690. Every tier except
     * samurai and master_samurai is fire resistant. crimson_moon and black_oni also get rarity
     * field_8904 and an equipment-set component named after the tier.
     */
    static class_1792.class_1793 properties(String key, class_1738.class_8051 type) {
        var p = new class_1792.class_1793().method_7889(1)
                .method_7895(type.method_56690(ArmorData.DEFAULTS.get(key).durability()));
        if (!key.equals("samurai") && !key.equals("master_samurai")) p.method_24359();
        if (key.equals("crimson_moon") || key.equals("black_oni")) {
            p.method_7894(class_1814.field_8904)
                    .method_57349(SpellDataComponents.EQUIPMENT_SET, Samurai.id(key));
        }
        return p;
    }

    public static final class Piece extends class_1738 {
        public final String key;

        Piece(String key, class_6880<class_1741> material, class_1738.class_8051 type) {
            super(material, type, properties(key, type));
            this.key = key;
        }

        /**
         * Looks up the attributes by this piece's tier key and its slot type from method_48398.
         */
        public class_9285 samuraiAttributes() {
            return ArmorData.attributes(key, method_48398());
        }

        @Override
        public int method_7837() {
            // Read from ArmorData.stats(key) each time it is called, not from the material built
            // at registration.
            return ArmorData.stats(key).enchantability();
        }

        @Override
        public boolean method_7878(class_1799 stack, class_1799 repair) {
            // Only the item named by the tier's repair id counts; the stack being repaired is not
            // inspected.
            return repair.method_31574(class_7923.field_41178.method_10223(class_2960.method_60654(ArmorData.stats(key).repair())));
        }
    }
}
