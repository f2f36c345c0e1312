// Stand-in for Spell Engine's EquipmentSet: set bonuses granted for wearing enough pieces.
package net.spell_engine.api.item.set;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_5321;
import net.minecraft.class_9285;
import net.spell_engine.api.spell.container.SpellContainer;

// The value of an item's EQUIPMENT_SET component names one of these.
public record EquipmentSet(List<Bonus> bonuses) {
    public static final class_2378<EquipmentSet> REGISTRY = new class_2378<>(class_5321.ofRegistry(class_2960.method_60655("spell_engine", "equipment_set")));

    // attributes and spells are each optional (null).
    public record Bonus(int requiredPieceCount, class_9285 attributes, SpellContainer spells) {
        // Codec for the "attributes" part of a bonus in set JSON (OptionalSetAttributesMixin wraps this read).
        public static Codec<class_9285> attributesCodec() {
            return class_9285.field_49327;
        }
    }

    // data/<ns>/equipment_set/<set>.json: {"bonuses": [{"required_piece_count": n, "attributes": {"modifiers": [...]},
    // "spells": {"spell_ids": [...]}}]}; run by the host on server start and reload.
    public static void load(class_3300 manager) {
        var gson = new Gson();
        REGISTRY.load(manager, "equipment_set", json -> {
            var bonuses = new ArrayList<Bonus>();
            for (var element : json.getAsJsonObject().getAsJsonArray("bonuses")) {
                var bonus = element.getAsJsonObject();
                JsonElement attributes = bonus.get("attributes");
                bonuses.add(new Bonus(bonus.get("required_piece_count").getAsInt(), attributes == null ? null
                        : Bonus.attributesCodec().decode(JsonOps.INSTANCE, attributes).getOrThrow().getFirst(),
                        gson.fromJson(bonus.get("spells"), SpellContainer.class)));
            }
            return new EquipmentSet(List.copyOf(bonuses));
        });
    }
}
