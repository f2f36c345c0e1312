/*
 * Creates and registers the katana items when the class loads. Five tiers always exist, and two
 * fire-resistant variants are created only when the arsenal mod is present. ALL lists only the
 * katanas that were actually created. MaterialKatana asks WeaponData for its enchantability and
 * repair item on every call instead of storing them.
 */
package server.samurai;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1834;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class KatanaVariants {
    /**
     * Read once when the class loads; it decides whether DAWN and ONI are created at all.
     */
    public static final boolean ARSENAL = FabricLoader.getInstance().isModLoaded("arsenal");
    static Samurai.Katana item(String key, class_1832 tier, boolean fire) {
        return Samurai.item(key, new MaterialKatana(key, tier, fire));
    }
    public static final Samurai.Katana FLINT = item("flint_katana", class_1834.field_8927, false);
    public static final Samurai.Katana IRON = item("iron_katana", class_1834.field_8923, false);
    public static final Samurai.Katana GOLD = item("gold_katana", class_1834.field_8929, false);
    public static final Samurai.Katana DIAMOND = item("diamond_katana", class_1834.field_8930, false);
    public static final Samurai.Katana NETHERITE = item("netherite_katana", class_1834.field_22033, true);
    /**
     * DAWN and ONI are null without arsenal, so code should either null-check them or iterate ALL.
     */
    public static final Samurai.Katana DAWN = ARSENAL ? item("dawn_katana", class_1834.field_22033, true) : null;
    public static final Samurai.Katana ONI = ARSENAL ? item("oni_katana", class_1834.field_22033, true) : null;
    /**
     * Both branches list only non-null katanas, in tier order with the arsenal variants last.
     */
    public static final List<Samurai.Katana> ALL = ARSENAL
            ? List.of(FLINT, IRON, GOLD, DIAMOND, NETHERITE, DAWN, ONI)
            : List.of(FLINT, IRON, GOLD, DIAMOND, NETHERITE);

    /** Katana whose enchantability and repair item come from data-pack weapon stats. */
    public static final class MaterialKatana extends Samurai.Katana {
        public final String key;
        MaterialKatana(String key, class_1832 tier, boolean fireResistant) {
            // Only dawn_katana and oni_katana get an ability string ("ignite" and "berserk");
            // every other key passes null.
            super(false, tier, fireResistant, key.equals("dawn_katana") ? "ignite" : key.equals("oni_katana") ? "berserk" : null);
            this.key = key;
        }
        /**
         * Looked up on each call, so a data-pack reload changes enchantability without registering
         * the item again.
         */
        @Override public int method_7837() { return WeaponData.stats(key).enchantability(); }
        @Override public boolean method_7878(class_1799 stack, class_1799 repair) {
            // The repair item id comes from the stats string for this key and is resolved in the
            // item registry.
            return repair.method_31574(class_7923.field_41178.method_10223(class_2960.method_60654(WeaponData.stats(key).repair())));
        }
    }
}
