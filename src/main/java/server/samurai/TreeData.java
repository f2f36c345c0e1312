/*
 * Holds the samurai tree tuning numbers as an immutable name-to-number map. On reload the map is
 * loaded from the nodes entry of the samurai_tree data and validated by parse(). It is sent to
 * each player as JSON in a Sync payload, which receive() parses again on arrival. The volatile map
 * is replaced whole, so readers going through v() see either the old set or the new one.
 */
package server.samurai;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_8710;
import net.minecraft.class_8710.class_9154;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class TreeData {
    static final Gson G = new Gson();
    public static volatile Map<String, Double> values = Map.of();
    /**
     * Names that are missing read as 0.0.
     */
    public static double v(String id) { return values.getOrDefault(id, 0.0); }

    /**
     * Each value must be a finite number from 0 to 1000. The listed fractions must be present and
     * at most 1, and third_attack_count must be present and at least 1. heated_blade_duration
     * defaults to 2 seconds. A non-object root, a non-numeric value or any violation throws.
     */
    static Map<String, Double> parse(String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        var result = new HashMap<String, Double>();
        for (var entry : object.entrySet()) {
            double value = entry.getValue().getAsDouble();
            if (!Double.isFinite(value) || value < 0 || value > 1000) throw new JsonParseException("Invalid Samurai tree value: " + entry.getKey());
            result.put(entry.getKey(), value);
        }
        for (String fraction : List.of("discipline_reduction", "noto_reduction", "shinto_debuff_reduction", "tenko_armor_ignore", "issen_refund", "reckless_duration", "sunrise_health")) if (!result.containsKey(fraction) || result.get(fraction) > 1) throw new JsonParseException("Invalid fraction: " + fraction);
        if (result.getOrDefault("third_attack_count", 0.0) < 1) throw new JsonParseException("third_attack_count must be >= 1");
        result.putIfAbsent("heated_blade_duration", 2.0);
        return Map.copyOf(result);
    }

    /**
     * Both encoding and decoding cap the JSON string at 16384 characters.
     */
    public record Sync(String json) implements class_8710 { public static final class_9154<Sync> TYPE = new class_9154<>(Samurai.id("tree_data")); public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56437((buffer, value) -> buffer.method_10788(value.json, 16384), buffer -> new Sync(buffer.method_10800(16384))); public class_9154<? extends class_8710> method_56479() { return TYPE; } }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(Sync.TYPE, Sync.CODEC);
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new SamuraiDataReloadListener(G, "samurai_tree") {
            @Override protected void method_18788(Map<class_2960, JsonElement> data, class_3300 manager, class_3695 profiler) {
                JsonElement root = data.get(Samurai.id("nodes")); if (root == null) throw new JsonParseException("Missing Samurai tree nodes.json");
                // A reload may add names but may not drop any that are already loaded; otherwise
                // it throws and the previous values stay.
                Map<String, Double> loaded = parse(root.toString()); if (!values.isEmpty() && !loaded.keySet().containsAll(values.keySet())) throw new JsonParseException("Missing Samurai tree values"); values = loaded;
            }
        });
        // Sends the current values to each player on data pack sync.
        ServerLifecycleEvents.SYNC_DATA_PACK_CONTENTS.register((player, joined) -> ServerPlayNetworking.send(player, new Sync(G.toJson(values))));
    }
    /**
     * Invalid JSON throws before assignment, leaving the current values in place.
     */
    public static void receive(Sync packet) { values = parse(packet.json); }
}
