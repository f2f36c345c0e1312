/*
 * Builds and keeps the stats of each Samurai armor set, turns them into per-piece attribute
 * modifiers, and keeps players' equipped modifiers in line with them. The stats live in the shared
 * `values` map. That map starts as DEFAULTS and is swapped whole by the reload listener on the
 * server or by receive() on the client. Both paths go through parse(), and json() writes the
 * inverse form. On each data pack sync the server sends the map to a player and reapplies that
 * player's equipped pieces through refresh(). Every server tick it also runs
 * normalizeCriticalPoints for each player.
 */
package server.samurai;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

public final class ArmorData {
    /**
     * The two attributes whose piece modifiers use the slot's vanilla armor id; refresh() and
     * attributesForStack() also treat modifiers on these two under the set-and-piece id specially.
     */
    private static final List<class_6880<class_1320>> DEFENSE_ATTRIBUTES = List.of(
            class_5134.field_23724, class_5134.field_23725);

    /** Vanilla's armor modifier id for the piece's slot. */
    private static class_2960 defenseId(class_1738.class_8051 type) {
        return class_2960.method_60656("armor." + type.method_48400());
    }

    /** Modifier id scoped to one set and one piece. */
    private static class_2960 pieceId(String key, class_1738.class_8051 type) {
        // For key "black_oni" the id path is "black_oni_" followed by the type's method_48400
        // name, so each set and piece pair gets its own id.
        return Samurai.id(key + "_" + type.method_48400());
    }

    /** Declares the attribute modifiers of a piece from its set's stats. */
    public static class_9285 attributes(String key, class_1738.class_8051 type) {
        // Looks the set up in the current `values`, so the result reflects the last reload or
        // sync; an unknown key yields null and fails on the first stats access.
        var stats = stats(key);
        class_9285.class_9286 builder = class_9285.method_57480();
        var defenseId = defenseId(type);
        var samuraiId = pieceId(key, type);
        class_9274 slot = class_9274.method_59524(type.method_48399());
        // Defense is picked by the piece's position in SamuraiArmor.PARTS, so that order must
        // match the helmet, chestplate, leggings, boots order parse() fills in; a type not in
        // PARTS gives index -1 and throws.
        builder.method_57487(class_5134.field_23724, new class_1322(defenseId, stats.defense.get(SamuraiArmor.PARTS.indexOf(type)).intValue(), class_1322.class_1323.field_6328), slot);
        // Both defense modifiers share the vanilla slot id, which cannot clash because they sit on
        // different attributes.
        builder.method_57487(class_5134.field_23725, new class_1322(defenseId, stats.toughness, class_1322.class_1323.field_6328), slot);
        // The three per-piece bonuses use the set-and-piece id and a different operation
        // (class_1322.class_1323.field_6330) from the flat defense values above.
        builder.method_57487(class_5134.field_23721, new class_1322(samuraiId, stats.damage, class_1322.class_1323.field_6330), slot);
        builder.method_57487(class_5134.field_23723, new class_1322(samuraiId, stats.speed, class_1322.class_1323.field_6330), slot);
        builder.method_57487(class_5134.field_23719, new class_1322(samuraiId, stats.movement, class_1322.class_1323.field_6330), slot);
        return builder.method_57486();
    }

    /**
     * The key set here decides which sets parse() demands. For example, "samurai" gives defense 2,
     * 4, 4, 1 for helmet, chestplate, leggings and boots.
     */
    public static final Map<String, Stats> DEFAULTS = Map.of(
            "samurai", new Stats(List.of(2, 4, 4, 1), 0, 0.020, 0.020, 0, 15, 9, "minecraft:iron_ingot"),
            "master_samurai", new Stats(List.of(2, 6, 5, 2), 0, 0.035, 0.025, 0, 25, 12, "minecraft:gold_ingot"),
            "netherite_samurai", new Stats(List.of(2, 6, 5, 2), 1, 0.040, 0.030, 0, 37, 15, "minecraft:netherite_ingot"),
            "crimson_moon", new Stats(List.of(4, 9, 7, 4), 2.5, 0.060, 0.020, 0, 40, 18, "minecraft:netherite_ingot"),
            "black_oni", new Stats(List.of(3, 7, 6, 2), 1, 0.040, 0.040, 0, 40, 18, "minecraft:netherite_ingot")
    );

    /**
     * Replaced as a whole map, never edited in place; volatile lets the tick and network threads
     * see the newest reference.
     */
    public static volatile Map<String, Stats> values = DEFAULTS;

    public static Stats stats(String key) {
        return values.get(key);
    }

    static final Gson G = new Gson();

    static double number(JsonObject j, String k, double min, double max) {
        return CombatData.number(j, k, min, max);
    }

    /**
     * Rejects fractional input: 3.0 becomes 3, while 2.5 throws JsonParseException naming the key.
     */
    static int integer(JsonObject j, String k, int min, int max) {
        double value = number(j, k, min, max);
        if (value != Math.rint(value)) throw new JsonParseException("Integer required: " + k);
        return (int) value;
    }

    /**
     * Reads only the sets named in DEFAULTS, so extra sets in the JSON are ignored and a missing
     * one throws. Each value is range-checked, and the returned map is immutable.
     */
    public static Map<String, Stats> parse(JsonObject root) {
        var out = new HashMap<String, Stats>();
        var sets = root.getAsJsonObject("sets");
        for (var key : DEFAULTS.keySet()) {
            var j = sets.getAsJsonObject(key);
            if (j == null) throw new JsonParseException("Missing armor " + key);
            var repair = j.get("repair").getAsString();
            // The repair id must already exist in class_7923.field_41178, otherwise the whole
            // parse fails.
            if (!class_7923.field_41178.method_10250(class_2960.method_60654(repair))) throw new JsonParseException("Unknown repair item " + repair);
            var defense = new ArrayList<Integer>();
            for (var part : List.of("helmet", "chestplate", "leggings", "boots")) {
                defense.add(integer(j.getAsJsonObject("defense"), part, 0, 1000));
            }
            out.put(key, new Stats(
                    List.copyOf(defense),
                    number(j, "toughness_per_piece", 0, 1000),
                    number(j, "attack_damage_per_piece", 0, 10),
                    number(j, "attack_speed_per_piece", 0, 10),
                    number(j, "movement_speed_per_piece", 0, 10),
                    integer(j, "durability_multiplier", 1, 10000),
                    integer(j, "enchantability", 0, 1000),
                    repair));
        }
        return Map.copyOf(out);
    }

    /**
     * Writes the same keys parse() reads. It assumes every defense list has exactly four entries
     * in helmet-to-boots order.
     */
    public static JsonObject json(Map<String, Stats> values) {
        var root = new JsonObject();
        var all = new JsonObject();
        for (var e : values.entrySet()) {
            var s = e.getValue();
            var j = new JsonObject();
            var defense = new JsonObject();
            var parts = List.of("helmet", "chestplate", "leggings", "boots");
            for (int i = 0; i < 4; i++) defense.addProperty(parts.get(i), s.defense.get(i));
            j.add("defense", defense);
            j.addProperty("toughness_per_piece", s.toughness);
            j.addProperty("attack_damage_per_piece", s.damage);
            j.addProperty("attack_speed_per_piece", s.speed);
            j.addProperty("movement_speed_per_piece", s.movement);
            j.addProperty("durability_multiplier", s.durability);
            j.addProperty("enchantability", s.enchantability);
            j.addProperty("repair", s.repair);
            all.add(e.getKey(), j);
        }
        root.add("sets", all);
        return root;
    }

    /**
     * defense is indexed helmet, chestplate, leggings, boots; the other numbers apply per equipped
     * piece.
     */
    public record Stats(List<Integer> defense, double toughness, double damage, double speed, double movement, int durability, int enchantability, String repair) {}
    /**
     * Carries the stats as a JSON string. Both encode and decode pass Short.MAX_VALUE as the
     * string length limit.
     */
    public record Sync(String json) implements class_8710 {
        public static final class_8710.class_9154<Sync> TYPE = new class_8710.class_9154<>(Samurai.id("armor_data"));
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56437(
                (b, v) -> b.method_10788(v.json, Short.MAX_VALUE), b -> new Sync(b.method_10800(Short.MAX_VALUE)));
        public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Reapplies the current attribute modifiers of every equipped Samurai piece, dropping the old modifiers under
     * the same ids first.
     */
    public static void refresh(class_3222 player) {
        // For each slot holding a Samurai piece, this first strips the modifiers under the ids the
        // piece currently declares. It also strips the set-and-piece id on the two defense
        // attributes. It then re-adds only matching modifiers taken from the stack itself.
        for (var type : SamuraiArmor.PARTS) {
            var slot = type.method_48399();
            var stack = player.method_6118(slot);
            if (stack.method_7909() instanceof SamuraiArmor.Piece piece) {
                var samuraiId = ArmorData.pieceId(piece.key, type);
                // Maps each attribute to the id the piece declares for it; if one attribute
                // appears twice, the later entry wins.
                var owned = new HashMap<class_6880<class_1320>, class_2960>();
                for (var entry : piece.samuraiAttributes().comp_2393()) {
                    owned.put(entry.comp_2395(), entry.comp_2396().comp_2447());
                    var instance = player.method_5996(entry.comp_2395());
                    // The player may lack this attribute; nothing can be removed from it then.
                    if (instance == null) continue;
                    instance.method_6200(entry.comp_2396().comp_2447());
                    if (DEFENSE_ATTRIBUTES.contains(entry.comp_2395())) instance.method_6200(samuraiId);
                }
                stack.method_57354(slot, (attribute, modifier) -> {
                    var id = modifier.comp_2447();
                    // Skips any stack modifier that is neither the piece's declared id for that
                    // attribute nor the set-and-piece id on a defense attribute, so other
                    // modifiers on the stack are left alone.
                    if (!id.equals(owned.get(attribute))
                            && !(id.equals(samuraiId) && DEFENSE_ATTRIBUTES.contains(attribute))) {
                        return;
                    }
                    var instance = player.method_5996(attribute);
                    if (instance != null) instance.method_26835(modifier);
                });
            }
        }
    }

    /**
     * Drops the stack's defense modifiers under this piece's id and the knockback resistance modifier under the
     * vanilla armor id, then appends the piece's current modifiers.
     */
    public static class_9285 attributesForStack(SamuraiArmor.Piece piece, class_9285 original) {
        // Removes two things from the original: the set-and-piece id on the defense attributes,
        // and the slot's vanilla armor id on class_5134.field_23718. Every other entry is copied
        // with its slot unchanged.
        var type = piece.method_48398();
        var legacyId = pieceId(piece.key, type);
        class_9285.class_9286 builder = class_9285.method_57480();
        for (var entry : original.comp_2393()) {
            if ((DEFENSE_ATTRIBUTES.contains(entry.comp_2395()) && entry.comp_2396().comp_2447().equals(legacyId))
                    || (entry.comp_2395().equals(class_5134.field_23718)
                    && entry.comp_2396().comp_2447().equals(defenseId(type)))) continue;
            builder.method_57487(entry.comp_2395(), entry.comp_2396(), entry.comp_2397());
        }
        // Carries over original.comp_2394(), then adds the piece's declared modifiers one at a
        // time, each call returning a new component.
        var result = builder.method_57486().method_58423(original.comp_2394());
        for (var entry : piece.samuraiAttributes().comp_2393()) result = result.method_57484(entry.comp_2395(), entry.comp_2396(), entry.comp_2397());
        return result;
    }

    /** Registers the sync payload, the armor data reload listener and the server hooks. */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(Sync.TYPE, Sync.CODEC);
        // `values` is only assigned after parse() returns, so a missing or invalid equipment file
        // throws and leaves the previous stats in place.
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new SamuraiDataReloadListener(G, "samurai_armor") {
            protected void method_18788(Map<class_2960, JsonElement> data, class_3300 resources, class_3695 profiler) {
                var j = data.get(Samurai.id("equipment"));
                if (j == null) throw new JsonParseException("Missing Samurai armor equipment data");
                values = parse(j.getAsJsonObject());
            }
        });
        // Sends the server's stats before refreshing, so the client's map and the player's
        // reapplied modifiers come from the same `values`.
        ServerLifecycleEvents.SYNC_DATA_PACK_CONTENTS.register((player, joined) -> {
            ServerPlayNetworking.send(player, new Sync(G.toJson(json(values))));
            refresh(player);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> server.method_3760().method_14571()
                .forEach(ArmorData::normalizeCriticalPoints));
    }

    /**
     * Adds a correction so the flat Crimson Moon critical points are not scaled by the other additive and
     * multiplicative modifiers, then reapplies Bushido while it is active.
     */
    public static void normalizeCriticalPoints(class_1657 player) {
        // Without the crit damage attribute, or if the player lacks it, there is nothing to
        // correct.
        var holder = Samurai.Bushido.crit("damage");
        if (holder == null) return;
        var attribute = player.method_5996(holder);
        if (attribute == null) return;
        var id = Samurai.id("crimson_moon_critical_points");
        var correction = Samurai.id("armor_critical_normalization");
        var set = attribute.method_6199(id);
        // When the Crimson Moon modifier is absent or uses another operation, any earlier
        // correction is removed.
        if (set == null || set.comp_2450() != class_1322.class_1323.field_6328) {
            attribute.method_6200(correction);
        } else {
            // baseFactor sums the field_6330 amounts and total multiplies (1 + amount) over
            // field_6331, skipping the correction itself and the crit_damage modifier. Other
            // operations do not enter the scale.
            double baseFactor = 1.0;
            double total = 1.0;
            for (var modifier : attribute.method_6195()) {
                if (modifier.comp_2447().equals(correction) || modifier.comp_2447().equals(Samurai.id("crit_damage"))) continue;
                switch (modifier.comp_2450()) {
                    case field_6330 -> baseFactor += modifier.comp_2449();
                    case field_6331 -> total *= 1.0 + modifier.comp_2449();
                }
            }
            double scale = baseFactor * total;
            // Makes set + correction equal set / scale, so after scaling the pair adds exactly
            // `set`. For example, set 2.5 and one field_6330 modifier of 0.5 give scale 1.5 and
            // correction -0.833; 1.667 times 1.5 is 2.5. A scale of zero or less gives 0.
            double value = scale > 0 ? set.comp_2449() / scale - set.comp_2449() : 0;
            var old = attribute.method_6199(correction);
            // The modifier is re-added only when the value changed, because this runs every tick.
            if (old == null || old.comp_2449() != value) {
                attribute.method_6200(correction);
                attribute.method_26835(new class_1322(correction, value, class_1322.class_1323.field_6328));
            }
        }
        // Runs every tick while the effect is on, so Bushido is recomputed after the correction.
        if (player.method_6059(Samurai.BUSHIDO)) CombatData.bushido(player);
    }

    /**
     * Goes through the same validation as a reload; a malformed packet throws before `values`
     * changes.
     */
    public static void receive(Sync packet) {
        values = parse(JsonParser.parseString(packet.json).getAsJsonObject());
    }
}
