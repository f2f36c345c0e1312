// Stand-in for Spell Engine's SpellRegistry: the registry of spells, one for the whole game.
package net.spell_engine.api.spell.registry;

import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.spell_engine.api.spell.Spell;

public final class SpellRegistry {
    public static final class_5321<class_2378<Spell>> KEY = class_5321.ofRegistry(class_2960.method_60655("spell_engine", "spell"));
    public static final class_2378<Spell> REGISTRY = new class_2378<>(KEY);

    // Server and client share one data pack here, so every world sees the same spells.
    public static class_2378<Spell> from(class_1937 world) {
        return REGISTRY;
    }
}
