/*
 * Holds katana combat stats and passive tuning numbers loaded from the samurai_weapons data under
 * the equipment entry, stored as one immutable Values snapshot. On each data pack sync, the
 * snapshot is sent as JSON in a Sync payload and the player's held katana modifiers are reapplied.
 * receive parses that JSON back through the same checks as a reload. json writes the property
 * names parse reads, so a valid snapshot survives the round trip.
 */
package server.samurai;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

public final class WeaponData {
    /**
     * repair holds an item id string that parse checks before accepting it.
     */
    public record Stats(double damage, double speed, int durability, int enchantability, String repair) {
    }

    /**
     * armorReduction and vulnerability come from ignite_armor_reduction and ignite_damage_taken,
     * and the three rage fields come from the berserk per-stack properties.
     */
    public record Values(Map<String, Stats> weapons, double armorReduction, double vulnerability, double rageDamage, double rageSpeed, double rageMovement) {
    }

    /**
     * These seven keys define which weapons parse requires; weapon keys in the JSON outside this
     * set are ignored.
     */
    public static final Map<String, Stats> DEFAULTS = Map.of("flint_katana", new Stats(5, 1.8, 131, 5, "minecraft:flint"), "iron_katana", new Stats(6, 1.8, 250, 14, "minecraft:iron_ingot"), "gold_katana", new Stats(4, 1.8, 32, 22, "minecraft:gold_ingot"), "diamond_katana", new Stats(7, 1.8, 1561, 10, "minecraft:diamond"), "netherite_katana", new Stats(8, 1.8, 2031, 15, "minecraft:netherite_ingot"), "dawn_katana", new Stats(9, 1.8, 2031, 15, "minecraft:gold_block"), "oni_katana", new Stats(9, 1.8, 2031, 15, "minecraft:crying_obsidian"));
    /**
     * Volatile so that a reload or a received sync replaces the whole snapshot in one write, and
     * readers see either the old set or the new one.
     */
    public static volatile Values values = new Values(DEFAULTS, .15, .1, .05, .05, .05);
    static final Gson G = new Gson();

    /**
     * Returns null for a key that is not in the current snapshot.
     */
    public static Stats stats(String key) {
        return values.weapons.get(key);
    }

    /**
     * The bounds are passed straight to CombatData.number.
     */
    static double number(JsonObject j, String key, double min, double max) {
        return CombatData.number(j, key, min, max);
    }

    public static Values parse(JsonObject root) {
        var map = new HashMap<String, Stats>();
        var weapons = root.getAsJsonObject("weapons");
        for (var key : DEFAULTS.keySet()) {
            var j = weapons.getAsJsonObject(key);
            if (j == null) throw new JsonParseException("Missing weapon " + key);
            var repair = j.get("repair").getAsString();
            // The repair id must pass class_7923.field_41178.method_10250, otherwise parsing stops
            // with an exception.
            if (!class_7923.field_41178.method_10250(class_2960.method_60654(repair)))
                throw new JsonParseException("Unknown repair item " + repair);
            var durability = number(j, "durability", 1.0, 1_000_000.0);
            var enchant = number(j, "enchantability", 0.0, 1000.0);
            // Whole numbers are required before the int casts below, so a durability of 250.5 is
            // rejected instead of being truncated to 250.
            if (durability != Math.rint(durability) || enchant != Math.rint(enchant))
                throw new JsonParseException("Integer item values required");
            map.put(key, new Stats(number(j, "attack_damage", 1.0, 1000.0), number(j, "attack_speed", .1, 20.0), (int) durability, (int) enchant, repair));
        }
        var p = root.getAsJsonObject("passives");
        // Map.copyOf yields an unmodifiable map, so the published snapshot cannot be altered
        // afterwards.
        return new Values(Map.copyOf(map), number(p, "ignite_armor_reduction", 0, 1), number(p, "ignite_damage_taken", 0, 10), number(p, "berserk_attack_damage_per_stack", 0, 10), number(p, "berserk_attack_speed_per_stack", 0, 10), number(p, "berserk_movement_per_stack", 0, 10));
    }

    /**
     * Uses the same property names parse reads, which the Sync round trip depends on.
     */
    public static JsonObject json(Values v) {
        var root = new JsonObject();
        var all = new JsonObject();
        for (var e : v.weapons.entrySet()) {
            var s = e.getValue();
            var j = new JsonObject();
            j.addProperty("attack_damage", s.damage);
            j.addProperty("attack_speed", s.speed);
            j.addProperty("durability", s.durability);
            j.addProperty("enchantability", s.enchantability);
            j.addProperty("repair", s.repair);
            all.add(e.getKey(), j);
        }
        root.add("weapons", all);
        var p = new JsonObject();
        p.addProperty("ignite_armor_reduction", v.armorReduction);
        p.addProperty("ignite_damage_taken", v.vulnerability);
        p.addProperty("berserk_attack_damage_per_stack", v.rageDamage);
        p.addProperty("berserk_attack_speed_per_stack", v.rageSpeed);
        p.addProperty("berserk_movement_per_stack", v.rageMovement);
        root.add("passives", p);
        return root;
    }

    public static class_9285 attributes(String key) {
        var s = stats(key);
        // Amounts are the stored values minus 1 and minus 4, so iron's damage 6 and speed 1.8
        // become 5 and -2.2. The key must exist in the snapshot, or stats returns null.
        return class_9285.method_57480().method_57487(class_5134.field_23721, new class_1322(class_1792.field_8006, s.damage - 1, class_1322.class_1323.field_6328), class_9274.field_49217).method_57487(class_5134.field_23723, new class_1322(class_1792.field_8001, s.speed - 4, class_1322.class_1323.field_6328), class_9274.field_49217).method_57486();
    }

    public record Sync(String json) implements class_8710 {
        public static final class_8710.class_9154<Sync> TYPE = new class_8710.class_9154<>(Samurai.id("weapon_data"));
        /**
         * Both encoding and decoding cap the string at Short.MAX_VALUE, so the serialized snapshot
         * must fit within that length.
         */
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56437((b, v) -> b.method_10788(v.json, Short.MAX_VALUE), b -> new Sync(b.method_10800(Short.MAX_VALUE)));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public static void refresh(class_3222 p) {
        // Only a MaterialKatana returned by p.method_6047() is refreshed; any other item leaves
        // the attributes alone.
        if (!(p.method_6047().method_7909() instanceof KatanaVariants.MaterialKatana item))
            return;
        var mods = attributes(item.key);
        for (var entry : mods.comp_2393()) {
            class_1324 a = p.method_5996(entry.comp_2395());
            // Attributes the player lacks are skipped.
            if (a != null) {
                // Any modifier with the same id is cleared before the fresh one is added, so the
                // player ends up with amounts from the current snapshot.
                a.method_6200(entry.comp_2396().comp_2447());
                a.method_26835(entry.comp_2396());
            }
        }
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(Sync.TYPE, Sync.CODEC);
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new SamuraiDataReloadListener(G, "samurai_weapons") {
            @Override
            protected void method_18788(Map<class_2960, JsonElement> data, class_3300 resources, class_3695 profiler) {
                // Only the entry under Samurai.id("equipment") is read. If it is missing, the
                // reload throws before assigning, and the previous snapshot stays.
                var j = data.get(Samurai.id("equipment"));
                if (j == null) throw new JsonParseException("Missing Samurai weapon equipment data");
                values = parse(j.getAsJsonObject());
            }
        });
        ServerLifecycleEvents.SYNC_DATA_PACK_CONTENTS.register((player, joined) -> {
            // Sends the current snapshot first, then reapplies the held katana modifiers so the
            // player's attributes follow the same values.
            ServerPlayNetworking.send(player, new Sync(G.toJson(json(values))));
            refresh(player);
        });
    }

    public static void receive(Sync packet) {
        // If parsing throws, values is not assigned, so the previous snapshot remains.
        values = parse(JsonParser.parseString(packet.json).getAsJsonObject());
    }
}
