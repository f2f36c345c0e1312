// Stand-in for Spell Engine's SpellParameters: cast timing of a spell (TreeCastMixin target).
package net.spell_engine.internals;

import net.minecraft.class_1309;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.casting.SpellCast;

public final class SpellParameters {
    // Speed 1 and the JSON duration in ticks; haste attributes are not modelled yet.
    public static SpellCast.Duration getCastTimeDetails(class_1309 caster, Spell spell) {
        return new SpellCast.Duration(1, Math.round(spell.active.cast.duration * 20));
    }
}
