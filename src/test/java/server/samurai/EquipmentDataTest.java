/*
 * Tests the weapon, armour, combat and tree data loaders. It covers the stats a reload puts on
 * stacks and the sync payloads sent on join and on reload. It also covers what a reload refreshes
 * on a joined player, failed loads that keep each loader's old values, and Critical Strike points
 * left unscaled. Tests that load the alt/ pack reload the server in a finally block, so later
 * tests see the default data again.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9331;

import org.junit.jupiter.api.Test;

import samurai.host.HostLoader;

class EquipmentDataTest {
    /**
     * The second item of the samurai armour set, which the assertions below treat as the
     * chestplate.
     */
    static final class_1792 CHEST = SamuraiArmor.SETS.get("samurai").get(1);

    /**
     * Maps "attribute path plus modifier id" to the amount for each modifier the stack applies in
     * that slot, for example "generic.armor minecraft:armor.chestplate" to 5.0.
     */
    static Map<String, Double> modifiers(class_1799 stack, class_1304 slot) {
        var found = new HashMap<String, Double>();
        stack.method_57354(slot, (a, m) -> found.put(a.method_40230().orElseThrow().method_29177().method_12832() + " " + m.comp_2447(), m.comp_2449()));
        return found;
    }

    static class_1799 item(String id) {
        // A stack of the registered item with this full id, used here as a repair material.
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)));
    }

    @Test
    void stackStatsComeFromReloadedWeaponAndArmourData() {
        // alt/: iron katana 10 damage, 2 speed, 300 durability, 20 enchantability, diamond repair;
        // samurai armour chestplate 5, toughness 1, damage 0.1, durability x20, enchantability 30, diamond repair.
        Host.reload("samurai_weapons", "alt/");
        Host.reload("samurai_armor", "alt/");
        try {
            var katana = new class_1799(KatanaVariants.IRON);
            // alt/ sets 10 damage and 2 speed, but the modifiers read 9 and -2, the configured
            // values minus the player's base attack damage of 1 and base attack speed of 4.
            assertEquals(Map.of("generic.attack_damage minecraft:base_attack_damage", 9.0,
                    "generic.attack_speed minecraft:base_attack_speed", -2.0), modifiers(katana, class_1304.field_6173));
            var bySlot = new HashMap<String, Double>();
            // The same two modifiers, read through the slot group instead of a single slot.
            katana.method_60617(class_9274.field_49217, (a, m) -> bySlot.put(m.comp_2447().method_12832(), m.comp_2449()));
            assertEquals(Map.of("base_attack_damage", 9.0, "base_attack_speed", -2.0), bySlot);
            assertEquals(300, katana.method_7936());
            assertEquals(20, KatanaVariants.IRON.method_7837());
            assertTrue(KatanaVariants.IRON.method_7878(katana, item("minecraft:diamond")));
            assertFalse(KatanaVariants.IRON.method_7878(katana, item("minecraft:iron_ingot")));
            // The practice katana keeps its tier's values (3 + diamond's 3).
            assertEquals(6.0, modifiers(new class_1799(Samurai.PRACTICE), class_1304.field_6173).get("generic.attack_damage minecraft:base_attack_damage"));

            var chest = new class_1799(CHEST);
            // Armour and toughness use the vanilla slot id, while damage, speed and movement use
            // the item's own id; movement speed is present even at 0.
            assertEquals(Map.of("generic.armor minecraft:armor.chestplate", 5.0, "generic.armor_toughness minecraft:armor.chestplate", 1.0,
                    "generic.attack_damage samurai_rpg:samurai_chestplate", 0.1, "generic.attack_speed samurai_rpg:samurai_chestplate", 0.02,
                    "generic.movement_speed samurai_rpg:samurai_chestplate", 0.0), modifiers(chest, class_1304.CHEST));
            // The chestplate's base of 16 times alt/'s multiplier of 20 gives 320.
            assertEquals(16 * 20, chest.method_7936());
            assertEquals(30, CHEST.method_7837());
            assertTrue(CHEST.method_7878(chest, item("minecraft:diamond")));
            // A saved stack's old defence under the set's id and knockback under the slot id are dropped.
            var id = class_2960.method_60654("samurai_rpg:samurai_chestplate");
            // Gives the stack saved modifiers: armour 9 under the item's id and knockback
            // resistance 1 under the slot id.
            chest.set(class_9331.ATTRIBUTE_MODIFIERS, class_9285.EMPTY
                    .method_57484(class_5134.field_23724, new class_1322(id, 9, class_1322.class_1323.field_6328), class_9274.CHEST)
                    .method_57484(class_5134.field_23718, new class_1322(class_2960.method_60656("armor.chestplate"), 1, class_1322.class_1323.field_6328), class_9274.CHEST));
            // Both saved entries are dropped, and only the five data-driven modifiers remain.
            assertEquals(5, modifiers(chest, class_1304.CHEST).size());
        } finally {
            Host.SERVER.reload();
        }
    }

    static Set<?> syncsSent(class_3222 p) {
        // Collects the classes of the payloads sent, then clears the queue, so each call sees only
        // payloads sent since the previous call.
        var sent = p.networkHandler.sent.stream().<Class<?>>map(s -> s.payload().getClass()).collect(Collectors.toSet());
        p.networkHandler.sent.clear();
        return sent;
    }

    @Test
    void joinAndReloadSendTheDataAndReloadRefreshesHeldAndWornItemsAndBushido() {
        var syncs = Set.of(CombatData.Sync.class, WeaponData.Sync.class, ArmorData.Sync.class, TreeData.Sync.class);
        // The player is built before joining, so Bushido can be given and its damage modifier
        // removed by hand first.
        var p = new class_3222(Host.SERVER, Host.SERVER.overworld(), "Synced");
        p.method_6092(new class_1293(Samurai.BUSHIDO, 600, 0, false, false, true));
        var damage = p.method_5996(class_5134.field_23721);
        // With Bushido's modifier gone, joining does not put it back; a reload (below) does.
        damage.method_6200(Samurai.id("attack_damage"));
        Host.SERVER.method_3760().join(p);
        assertTrue(syncsSent(p).containsAll(syncs));
        assertNull(damage.method_6199(Samurai.id("attack_damage")));

        // A held katana and a worn chestplate, whose stats the reloads below must refresh.
        p.method_31548().main.set(0, new class_1799(KatanaVariants.IRON));
        p.equipStack(class_1304.CHEST, new class_1799(CHEST));
        Host.reload("samurai_weapons", "alt/");
        Host.reload("samurai_armor", "alt/");
        // The new stats are checked after a tick that follows the listener reloads: 9 damage from
        // the katana and 5 armour from the chestplate.
        Host.SERVER.tick();
        var armor = p.method_5996(class_5134.field_23724);
        assertEquals(9, damage.method_6199(class_1792.field_8006).comp_2449());
        assertEquals(5, armor.method_6199(class_2960.method_60656("armor.chestplate")).comp_2449());

        damage.method_6200(Samurai.id("attack_damage"));
        // A full reload brings back the defaults, 5 damage and 4 armour, sends all four sync
        // payloads again, and restores Bushido's removed damage modifier.
        Host.SERVER.reload();
        assertTrue(syncsSent(p).containsAll(syncs));
        assertEquals(5, damage.method_6199(class_1792.field_8006).comp_2449());
        assertEquals(4, armor.method_6199(class_2960.method_60656("armor.chestplate")).comp_2449());
        assertEquals(0.02, p.method_5996(class_5134.field_23723).method_6199(Samurai.id("samurai_chestplate")).comp_2449());
        assertNotNull(damage.method_6199(Samurai.id("attack_damage")));
    }

    @Test
    void missingOrBadFileKeepsEachLoadersValues() {
        // Starts from the default data, so the recorded objects are the ones actually loaded.
        Host.SERVER.reload();
        List<Object> loaded = List.of(CombatData.values, WeaponData.values, ArmorData.values, TreeData.values);
        for (var dir : List.of("samurai_combat", "samurai_weapons", "samurai_armor", "samurai_tree"))
            assertTrue(assertThrows(JsonParseException.class, () -> Host.reload(dir, "none/")).getMessage().contains("Missing"));
        // bad/: no weapons, no armour sets, tree values that drop loaded keys.
        assertTrue(assertThrows(JsonParseException.class, () -> Host.reload("samurai_weapons", "bad/")).getMessage().contains("Missing weapon"));
        assertTrue(assertThrows(JsonParseException.class, () -> Host.reload("samurai_armor", "bad/")).getMessage().contains("Missing armor"));
        assertTrue(assertThrows(JsonParseException.class, () -> Host.reload("samurai_tree", "bad/")).getMessage().contains("Missing Samurai tree values"));
        List<Object> now = List.of(CombatData.values, WeaponData.values, ArmorData.values, TreeData.values);
        // After seven failed loads, each loader still holds the very same object.
        for (int i = 0; i < 4; i++) assertSame(loaded.get(i), now.get(i));
    }

    @Test
    void crimsonMoonCriticalPointsStayUnscaledWithCriticalStrike() {
        var p = Host.join("Crit");
        var crit = p.method_5996(class_7923.field_41190.method_55841(class_2960.method_60654("critical_strike:damage")).orElseThrow());
        var points = Samurai.id("crimson_moon_critical_points");
        crit.setBase(50);
        // The points add 2 flat, test_base adds 50% of the base value, and test_total multiplies
        // the total by 1.2.
        crit.method_26835(new class_1322(points, 2, class_1322.class_1323.field_6328));
        crit.method_26835(new class_1322(Samurai.id("test_base"), 0.5, class_1322.class_1323.field_6330));
        crit.method_26835(new class_1322(Samurai.id("test_total"), 0.2, class_1322.class_1323.field_6331));
        var correction = Samurai.id("armor_critical_normalization");
        // Without Critical Strike, the tick adds no normalization modifier.
        HostLoader.setOptionalMods();
        try {
            Host.SERVER.tick();
            assertNull(crit.method_6199(correction));
        } finally {
            Host.restoreMods();
        }
        Host.SERVER.tick();
        // With Critical Strike back, the points stay outside the multipliers: 50 × 1.5 × 1.2 + 2 =
        // 92, rather than (50 + 2) × 1.5 × 1.2 = 93.6.
        assertEquals(50 * 1.5 * 1.2 + 2, crit.value(), 1e-9);
        crit.method_6200(points);
        Host.SERVER.tick();
        // Once the points are removed, no correction modifier is left on the attribute.
        assertNull(crit.method_6199(correction));
    }
}
