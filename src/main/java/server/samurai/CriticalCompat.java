/*
 * Wraps an attribute-modifier codec so that, while the critical_strike mod is not loaded, decoding
 * first drops one reserved modifier entry. Encoding always goes straight to the original codec. An
 * entry is dropped only when its id is exactly the crimson moon critical points id and its type
 * starts with "critical_strike:".
 */
package server.samurai;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_9285;

/** Optional dependency guard. Without Critical Strike installed, saved attribute modifiers are stripped only of the exact reserved Samurai crit entries. */
public final class CriticalCompat {
    /**
     * Checked on every decode rather than cached.
     */
    public static boolean available() { return FabricLoader.getInstance().isModLoaded("critical_strike"); }
    public static Codec<class_9285> setAttributes(Codec<class_9285> original) {
        return new Codec<>() {
            @Override public <T> DataResult<Pair<class_9285,T>> decode(DynamicOps<T> ops, T input) {
                if (available()) return original.decode(ops,input);
                Dynamic<T> data = new Dynamic<>(ops,input);
                // Data without a modifiers field is decoded unchanged.
                if (data.get("modifiers").result().isEmpty()) return original.decode(ops,input);
                // An entry keeps its place if either test fails; a missing id or type reads as ""
                // and is therefore kept.
                return original.decode(ops, data.update("modifiers", list -> list.createList(list.asStream()
                        .filter(entry -> !entry.get("id").asString("").equals("samurai_rpg:crimson_moon_critical_points")
                                || !entry.get("type").asString("").startsWith("critical_strike:")))).getValue());
            }
            @Override public <T> DataResult<T> encode(class_9285 value, DynamicOps<T> ops, T prefix) { return original.encode(value, ops, prefix); }
        };
    }
}
