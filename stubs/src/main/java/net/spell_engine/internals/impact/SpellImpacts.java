// Stand-in for Spell Engine's SpellImpacts: applies a spell's impacts to a target.
package net.spell_engine.internals.impact;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellExecution;
import net.spell_engine.internals.SpellModifiers;
import net.spell_power.api.SpellPower;

/**
 * Only status-effect, heal and damage actions take effect in this stub, and it ignores aoeSource
 * and makes no check of whether the caster may affect the target, unlike Spell Engine, which
 * handles further action types and checks entity relations.
 */
public final class SpellImpacts {
    // Returns whether any impact took effect.
    public static boolean performImpacts(class_1937 world, class_1309 caster, class_1297 target, class_1297 aoeSource,
                                         class_6880<Spell> spell, List<Spell.Impact> impacts,
                                         SpellExecution.ImpactContext context) {
        if (impacts == null) return false;
        var modifiers = SpellModifiers.of(caster, spell);
        var power = context.power() != null ? context.power() : SpellPower.getSpellPower(spell.comp_349().school, caster);
        double multiplier = 1 + modifiers.stream().filter(m -> m.power_modifier != null)
                .mapToDouble(m -> m.power_modifier.power_multiplier).sum();
        boolean performed = false;
        for (var impact : impacts) {
            var action = impact.action;
            // A status effect lands on the caster where the action applies it there (only status effects call for it yet).
            if (action.status_effect != null && (action.apply_to_caster ? caster : target) instanceof class_1309 living) {
                var effect = class_7923.field_41174.method_55841(class_2960.method_60654(action.status_effect.effect_id));
                if (effect.isPresent()) {
                    double seconds = action.status_effect.duration
                            + modifiers.stream().mapToDouble(m -> m.effect_duration_add).sum();
                    living.method_6092(new class_1293(effect.get(), (int) Math.round(seconds * 20),
                            action.status_effect.amplifier, false, true, true));
                    performed = true;
                }
            }
            if (action.heal != null && target instanceof class_1309 living && living.method_5805()) {
                living.method_6025((float) (action.heal.spell_power_coefficient * power.baseValue() * multiplier));
                performed = true;
            }
            if (action.damage != null && caster instanceof class_1657 player) {
                float amount = (float) (action.damage.spell_power_coefficient * power.baseValue() * multiplier * context.distance());
                performed |= target.method_5643(player.method_48923().method_48802(player), amount);
            }
        }
        return performed;
    }
}
