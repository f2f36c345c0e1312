// Stand-in for Spell Engine's SpellRegistry: the registry of spells, one for the whole game.
package net.spell_engine.api.spell.registry;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_5321;
import net.spell_engine.api.spell.Spell;
import net.spell_power.api.SpellSchool;

public final class SpellRegistry {
    public static final class_5321<class_2378<Spell>> KEY = class_5321.ofRegistry(class_2960.method_60655("spell_engine", "spell"));
    public static final class_2378<Spell> REGISTRY = new class_2378<>(KEY);
    // Spell files name their school by id: "school": "physical_melee".
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(SpellSchool.class,
            (JsonDeserializer<SpellSchool>) (json, type, context) -> SpellSchool.of(json.getAsString())).create();

    // Server and client share one data pack here, so every world sees the same spells.
    public static class_2378<Spell> from(class_1937 world) {
        return REGISTRY;
    }

    // Spells from data/<ns>/spell/, tags from data/<ns>/tags/spell/; run by the host on server start and reload.
    public static void load(class_3300 manager) {
        REGISTRY.load(manager, "spell", json -> GSON.fromJson(json, Spell.class));
    }
}
