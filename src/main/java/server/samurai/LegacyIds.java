/*
 * Rewrites identifiers in the old server_samurai namespace, and the old katana ids, into the
 * samurai_rpg namespace. It does this in string values and map keys throughout NBT trees, JSON
 * trees and Dynamic wrappers. It works copy-on-write: an untouched subtree comes back as the same
 * instance, and a parent copies itself only when a child changed. The recursion checks for change
 * with ==, so current must return the input unchanged when nothing applies.
 */
package server.samurai;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Dynamic;

import java.util.Map;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;

/** Migrates the legacy identifier in saved content to the current one. */
public final class LegacyIds {
    private LegacyIds() {}
    /**
     * Exact katana ids are checked first, so "server_samurai:katana" becomes
     * "samurai_rpg:diamond_katana" rather than "samurai_rpg:katana"; a value such as
     * "#server_samurai:blades" keeps its tag marker and becomes "#samurai_rpg:blades".
     */
    public static String current(String value) {
        if (value.equals("server_samurai:katana") || value.equals("samurai_rpg:katana")) return "samurai_rpg:diamond_katana";
        if (value.startsWith("server_samurai:")) return "samurai_rpg:" + value.substring("server_samurai:".length());
        if (value.startsWith("#server_samurai:")) return "#samurai_rpg:" + value.substring("#server_samurai:".length());
        if (value.equals("mod/server_samurai")) return "mod/samurai_rpg";
        return value;
    }

    public static class_2520 migrate(class_2520 value) {
        if (value instanceof class_2519 string) {
            String text = string.method_10714(), renamed = current(text);
            // The original tag is returned when the text is unchanged, which lets callers detect
            // change by identity.
            return text.equals(renamed) ? value : class_2519.method_23256(renamed);
        }
        if (value instanceof class_2487 compound) {
            class_2487 result = null;
            for (String key : compound.method_10541()) {
                // Both the key and the child are migrated, so a nested value can change even when
                // its key does not.
                String renamed = current(key); class_2520 child = compound.method_10580(key), changed = migrate(child);
                if (key.equals(renamed) && child == changed) continue;
                // The compound is copied only on the first change, and the loop still reads the
                // original, so removing and putting keys on the copy does not disturb the
                // iteration.
                if (result == null) result = compound.method_10553();
                result.method_10551(key);
                // If the legacy and current keys already exist together, keep the current compatible field.
                if (key.equals(renamed) || !compound.method_10545(renamed)) result.method_10566(renamed, changed);
            }
            // Example: {"server_samurai:x":1} becomes {"samurai_rpg:x":1}; if "samurai_rpg:x":2
            // was also present, the legacy entry is dropped and 2 is kept.
            return result == null ? value : result;
        }
        if (value instanceof class_2499 list) {
            class_2499 result = null;
            for (int i = 0; i < list.size(); i++) {
                class_2520 child = list.method_10534(i), changed = migrate(child);
                // The list is copied only at its first changed element, and then only the changed
                // indexes are replaced.
                if (child != changed) { if (result == null) result = list.method_10612(); result.method_10606(i, changed); }
            }
            return result == null ? value : result;
        }
        return value;
    }

    /**
     * Mirrors the NBT overload for Gson trees: same renaming rules, same key-conflict rule and the
     * same identity-based change detection.
     */
    public static JsonElement migrate(JsonElement value) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            String text = value.getAsString(), renamed = current(text);
            return text.equals(renamed) ? value : new JsonPrimitive(renamed);
        }
        if (value.isJsonObject()) {
            JsonObject result = null, object = value.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                String renamed = current(entry.getKey()); JsonElement changed = migrate(entry.getValue());
                if (renamed.equals(entry.getKey()) && changed == entry.getValue()) continue;
                // deepCopy is taken only once, and the loop keeps iterating the original object's
                // entries.
                if (result == null) result = object.deepCopy();
                result.remove(entry.getKey());
                // When the current key already exists in the original, the legacy entry is simply
                // removed; the current entry is migrated on its own pass through the loop.
                if (renamed.equals(entry.getKey()) || !object.has(renamed)) result.add(renamed, changed);
            }
            return result == null ? value : result;
        }
        if (value.isJsonArray()) {
            JsonArray result = null, array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement child = array.get(i), changed = migrate(child);
                // An array element is replaced in place at the same index, so element order never
                // changes.
                if (child != changed) { if (result == null) result = array.deepCopy(); result.set(i, changed); }
            }
            return result == null ? value : result;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Dynamic<T> migrate(Dynamic<T> value) {
        Object raw = value.getValue();
        if (raw instanceof class_2520 tag) return new Dynamic<>(value.getOps(), (T) migrate(tag));
        if (raw instanceof JsonElement json) return new Dynamic<>(value.getOps(), (T) migrate(json));
        return value;
    }
}
