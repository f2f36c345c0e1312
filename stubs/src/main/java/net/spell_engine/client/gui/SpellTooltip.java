// Stand-in for Spell Engine's SpellTooltip: spell descriptions and their mutators.
package net.spell_engine.client.gui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;

public final class SpellTooltip {
    public static final Map<class_2960, List<DescriptionMutator>> MUTATORS = new ConcurrentHashMap<>();

    public record DescriptionMutatorArgs(String description, class_6880<Spell> spellEntry, class_1657 player) {
    }

    public interface DescriptionMutator {
        String mutate(DescriptionMutatorArgs args);
    }

    public static void addDescriptionMutator(class_2960 spellId, DescriptionMutator mutator) {
        MUTATORS.computeIfAbsent(spellId, id -> new CopyOnWriteArrayList<>()).add(mutator);
    }

    // At most two decimals, '.' as separator: 3 -> "3", 1.256 -> "1.26".
    public static String formattedNumber(float value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }

    // The translated "spell.<ns>.<path>.description" run through the mutators, one text per line, indented.
    public static List<class_2561> spellDescriptionWithDetails(class_2960 spellId, class_1657 player, class_1799 stack, int indent) {
        var entry = SpellRegistry.from(player.method_37908()).method_55841(spellId);
        if (entry.isEmpty()) return List.of();
        String text = class_2561.method_43471("spell." + spellId.method_12836() + "." + spellId.method_12832() + ".description").getString();
        for (var mutator : MUTATORS.getOrDefault(spellId, List.of()))
            text = mutator.mutate(new DescriptionMutatorArgs(text, entry.get(), player));
        return Arrays.stream(text.split("\n")).<class_2561>map(line -> class_2561.method_43470(" ".repeat(indent) + line)).toList();
    }
}
