// Stand-in for Spell Engine's SpellModifiers: modifiers from the caster's passive spells that match a spell.
package net.spell_engine.internals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.container.SpellContainerSource;
import net.spell_engine.utils.PatternMatching;

public final class SpellModifiers {
    public static List<Spell.Modifier> of(class_1309 caster, class_6880<Spell> spell) {
        var result = new ArrayList<Spell.Modifier>();
        if (caster instanceof class_1657 player) {
            for (var passive : SpellContainerSource.passiveSpellsOf(player)) {
                var modifiers = passive.comp_349().modifiers;
                if (modifiers == null) continue;
                for (var modifier : modifiers)
                    if (PatternMatching.matches(spell, SpellRegistry.KEY, modifier.spell_pattern)) result.add(modifier);
            }
        }
        return result;
    }
}
