/*
 * Holds the live combat tuning values, reloads them from the server data pack and sends them to
 * each client as a JSON string that receive parses back. parse and json are inverses over the same
 * eleven keys, and parse rejects the whole file on the first missing or out-of-range key. values
 * is only ever replaced as a whole record, so a reader that copies it once, as bushido does, sees
 * one consistent set. After each data-pack sync, bushido turns the values into attribute modifiers
 * on players with the Bushido effect, skipping the work when a per-entity cache sees unchanged
 * inputs.
 */
package server.samurai;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_5131;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** JSON-backed combat values loaded from the "samurai_combat" data directory and synced to clients. */
public final class CombatData {
    /**
     * Component order is the positional order used by DEFAULT and parse; critChance and critDamage
     * are read from the "crit_chance_points" and "crit_damage_points" keys.
     */
    public record Values(double dashDistance, double thrustReach, double moonReach, double moonAngle, double parryAngle,
                         double notoMultiplier, double attackDamage, double attackSpeed, double movementSpeed,
                         double critChance, double critDamage) {}
    /**
     * Used until the first reload or sync; positionally dashDistance is 8, moonAngle 150,
     * parryAngle 180 and both crit point values 7, all inside parse's ranges.
     */
    public static final Values DEFAULT = new Values(8, 3.5, 2, 150, 180, 1.5, .07, .07, .07, 7, 7);
    /**
     * Written by the reload listener and by receive and read by gameplay code; it is volatile so
     * that a reader sees the newest fully built record.
     */
    public static volatile Values values = DEFAULT;
    static final Gson G = new Gson();
    /**
     * Both bounds are inclusive, so dash_distance 64 passes and 64.5 throws; the isFinite test is
     * needed because NaN fails both comparisons and would otherwise pass.
     */
    static double number(JsonObject j, String key, double min, double max) {
        if (!j.has(key)) throw new JsonParseException("Missing Samurai combat value: "+key);
        double v = j.get(key).getAsDouble();
        if (!Double.isFinite(v) || v < min || v > max) throw new JsonParseException("Invalid Samurai combat value: "+key);
        return v;
    }
    /**
     * Any throw leaves the caller's previous values in place, because the assignment to values
     * only happens after every key has parsed.
     */
    public static Values parse(JsonObject j) {
        return new Values(number(j,"dash_distance",0,64), number(j,"thrust_reach",0,16),
                number(j,"moon_reach",0,16), number(j,"moon_angle",0,360), number(j,"parry_angle",0,360),
                number(j,"noto_multiplier",0,100), number(j,"attack_damage",0,10), number(j,"attack_speed",0,10),
                number(j,"movement_speed",0,10), number(j,"crit_chance_points",0,1000), number(j,"crit_damage_points",0,1000));
    }
    /**
     * The key array and the value array are parallel, so a new field must go into both at the same
     * index or the keys and values will no longer match.
     */
    public static JsonObject json(Values v) {
        JsonObject j = new JsonObject();
        String[] k = {"dash_distance","thrust_reach","moon_reach","moon_angle","parry_angle","noto_multiplier",
                "attack_damage","attack_speed","movement_speed","crit_chance_points","crit_damage_points"};
        double[] n = {v.dashDistance,v.thrustReach,v.moonReach,v.moonAngle,v.parryAngle,v.notoMultiplier,
                v.attackDamage,v.attackSpeed,v.movementSpeed,v.critChance,v.critDamage};
        for (int i=0;i<k.length;i++) j.addProperty(k[i], n[i]);
        return j;
    }
    public record Sync(String json) implements class_8710 {
        public static final class_8710.class_9154<Sync> TYPE = new class_8710.class_9154<>(Samurai.id("combat_data"));
        /**
         * Both directions cap the string at 8192 characters, which is far above the size of the
         * eleven-number object that json produces.
         */
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56437((b,v)->b.method_10788(v.json,8192), b->new Sync(b.method_10800(8192)));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
    public static void register() {
        PayloadTypeRegistry.playS2C().register(Sync.TYPE, Sync.CODEC);
        // Only skills.json in the samurai_combat data directory is read; any other file there is
        // ignored.
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new SamuraiDataReloadListener(G,"samurai_combat") {
            @Override protected void method_18788(Map<class_2960, JsonElement> data, class_3300 resources, class_3695 profiler) {
                JsonElement entry = data.get(Samurai.id("skills"));
                // Throwing here fails this reload and keeps the earlier values.
                if (entry == null) throw new JsonParseException("Missing samurai_rpg:samurai_combat/skills.json");
                values = parse(entry.getAsJsonObject());
            }
        });
        // On a join every player receives the values. On a reload, players who have the Bushido
        // effect also get their modifiers rebuilt, since the multipliers may have changed.
        ServerLifecycleEvents.SYNC_DATA_PACK_CONTENTS.register((player,joined)->{ ServerPlayNetworking.send(player,new Sync(G.toJson(json(values)))); if (!joined && player.method_6059(Samurai.BUSHIDO)) bushido(player); });
    }

    /** Server-cached Bushido calculation, skipped when inputs are unchanged. */
    private static final Map<class_1309, BushidoCalculation> BUSHIDO_CACHE = new WeakHashMap<>();

    /** Reapply Tree of Bushido's attribute growth. */
    public static void bushido(class_1309 entity) {
        class_5131 a = entity.method_6127();
        // Reads values once, so a reload that lands in the middle of the method cannot mix old and
        // new numbers.
        Values v = values; double factor = TreeCombat.bushidoPower(entity);
        boolean sunrise = entity.method_6059(Samurai.TREE_SUNRISE) && TreeCombat.has(entity,"sunrise");
        // With the default 7 points, a factor of 2 and no Sunrise bonus, this gives 14 crit-chance
        // points.
        double chance = v.critChance * factor + (sunrise ? TreeData.v("sunrise_crit_chance") : 0);
        double damage = v.critDamage * factor + (sunrise ? TreeData.v("sunrise_crit_damage") : 0);
        // A WeakHashMap holds the cache entries, so an entity's entry goes away once the entity
        // itself is no longer referenced.
        BushidoCalculation cache = BUSHIDO_CACHE.computeIfAbsent(entity, k -> new BushidoCalculation());
        // When the cache reports the same inputs as last time, no modifier is rewritten.
        if (cache.matches(a, v, factor, chance, damage)) return;
        // Each stat becomes value times factor as a multiply-total modifier; for example, an
        // attackDamage of .07 with a factor of 1 raises final attack damage by 7%.
        Samurai.Bushido.put(a, class_5134.field_23721, "attack_damage", v.attackDamage * factor, class_1322.class_1323.field_6331);
        Samurai.Bushido.put(a, class_5134.field_23723, "attack_speed", v.attackSpeed * factor, class_1322.class_1323.field_6331);
        Samurai.Bushido.put(a, class_5134.field_23719, "speed", v.movementSpeed * factor, class_1322.class_1323.field_6331);
        // Critical Strike's percentages need a base value that does not include our own earlier modifier
        points(a, "chance", "crit_chance", chance);
        points(a, "damage", "crit_damage", damage);
        // Captured only after the modifiers are in place, so the next call compares against what
        // was actually applied.
        cache.capture(a, v, factor, chance, damage);
    }
    /** Convert percentage points to a multiplier relative to the attribute's value without our own modifier. */
    static void points(class_5131 a, String attribute, String name, double points) {
        // If the crit attribute holder is missing, or the entity has no instance of it, no crit
        // modifier is applied.
        class_6880<class_1320> holder = Samurai.Bushido.crit(attribute); if (holder == null) return;
        class_1324 instance = a.method_45329(holder); if (instance == null) return;
        // Every modifier except our own counts toward the base.
        double base = instance.method_6201(), multipliedBase = 0, total = 1; class_2960 ownId = Samurai.id(name);
        // The modifier whose id equals ownId is skipped, so that the previous Bushido value does
        // not inflate the base it is measured against.
        for (class_1322 m : instance.method_6195()) if (!m.comp_2447().equals(ownId)) switch (m.comp_2450()) {
            case field_6328 -> base += m.comp_2449(); case field_6330 -> multipliedBase += m.comp_2449(); case field_6331 -> total *= 1 + m.comp_2449(); }
        // Example: an attribute base of 5 with another +5 flat modifier and no multipliers gives
        // without = 10; 14 points then yields 1.4, and 10 × (1 + 1.4) = 24, exactly 14 more than
        // 10.
        double without = base * (1 + multipliedBase) * total;
        // If without is zero or negative, the modifier is set to 0 so there is never a division by
        // zero.
        Samurai.Bushido.put(a, holder, name, without > 0 ? points / without : 0, class_1322.class_1323.field_6331);
    }
    /**
     * A malformed packet throws inside parse, and values keeps its previous content.
     */
    public static void receive(Sync packet) { values = parse(JsonParser.parseString(packet.json).getAsJsonObject()); }
}
