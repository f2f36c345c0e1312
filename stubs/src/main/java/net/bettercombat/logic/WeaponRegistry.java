// Stand-in for Better Combat's weapon registry: the attributes each item attacks with.
package net.bettercombat.logic;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.bettercombat.api.WeaponAttributes;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_4309;
import net.minecraft.class_7923;

public final class WeaponRegistry {
    private static final Map<class_1792, WeaponAttributes> ATTRIBUTES = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public static void register(class_1792 item, WeaponAttributes attributes) {
        ATTRIBUTES.put(item, attributes);
    }

    // Null for empty stacks and items without weapon attributes.
    public static WeaponAttributes getAttributes(class_1799 stack) {
        return stack.method_7960() ? null : ATTRIBUTES.get(stack.method_7909());
    }

    // data/<ns>/weapon_attributes/<item>.json: {"attributes": {"attack_range": r, "attacks": [...]}}, or {"parent": id}
    // to take another file's; a file naming no registered item only serves as a parent. Run by the host on server
    // start and reload, replacing all attributes.
    public static void load(class_3300 manager) {
        var files = class_4309.read(manager, GSON, "weapon_attributes");
        var loaded = new HashMap<class_1792, WeaponAttributes>();
        files.forEach((id, json) -> {
            var item = class_7923.field_41178.method_10223(id);
            if (item == null) return;
            var file = json.getAsJsonObject();
            while (file.has("parent")) file = files.get(class_2960.method_60654(file.get("parent").getAsString())).getAsJsonObject();
            loaded.put(item, GSON.fromJson(file.get("attributes"), WeaponAttributes.class));
        });
        ATTRIBUTES.clear();
        loaded.forEach(WeaponRegistry::register);
    }
}
