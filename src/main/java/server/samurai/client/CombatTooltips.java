/*
 * Each skill key in Samurai.SKILLS gets its own description mutator. On each call, the mutator
 * reads the tooltip's player and spell entry, works out duration, haste, range and power from
 * them, and substitutes the results as numbers from SpellTooltip's formatter.
 */
package server.samurai.client;

import net.minecraft.class_2561;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.client.gui.SpellTooltip;
import net.spell_engine.internals.SpellModifiers;

import server.samurai.CombatData;
import server.samurai.CriticalCompat;
import server.samurai.Samurai;
import server.samurai.TreeCombat;
import server.samurai.TreeData;

/** Replaces `{samurai_*}` placeholders with tree-adjusted reference values. */
public final class CombatTooltips {
    /**
     * Narrows to float because SpellTooltip.formattedNumber is passed a float.
     */
    static String number(double value) {
        return SpellTooltip.formattedNumber((float) value);
    }

    public static void setup() {
        for (var key : Samurai.SKILLS) {
            SpellTooltip.addDescriptionMutator(Samurai.id(key), context -> {
                var values = CombatData.values;
                var spell = context.spellEntry().comp_349();
                String text = context.description();
                // Without critical support, Bushido's description is replaced with another
                // translated text, and its placeholders are still filled in below.
                if (key.equals("bushido") && !CriticalCompat.available()) {
                    text = class_2561.method_43471("spell.samurai_rpg.bushido.description.no_critical").getString();
                }
                double duration = 0;
                if (spell.impacts != null) {
                    // Each impact with a status effect overwrites duration, so the last one wins.
                    // duration stays 0 when there are none.
                    for (var impact : spell.impacts) {
                        if (impact.action.status_effect != null) {
                            duration = impact.action.status_effect.duration;
                        }
                    }
                }
                // effect_duration_add from every modifier is added on top, so 10 plus modifiers of
                // 2 gives 12.
                duration += SpellModifiers.of(context.player(), context.spellEntry())
                        .stream().mapToDouble(modifier -> modifier.effect_duration_add).sum();
                if (key.equals("bushido") && TreeCombat.has(context.player(), "bushido_reckless")) {
                    // The reckless multiplier applies after the modifiers, so (10 + 2) · 1.5 gives
                    // 18.
                    duration *= TreeData.v("reckless_duration");
                }
                double power = TreeCombat.bushidoPower(context.player());
                // The summed range_add only lengthens the dash shown for issen.
                double rangeBonus = SpellModifiers.of(context.player(), context.spellEntry())
                        .stream().mapToDouble(modifier -> modifier.range_add).sum();
                text = text
                        .replace("{samurai_duration}", number(duration))
                        .replace("{samurai_cast}", number(spell.active.cast.duration / TreeCombat.haste(context.player())))
                        .replace("{samurai_dash}", number(values.dashDistance() + (key.equals("issen") ? rangeBonus : 0)))
                        .replace("{samurai_thrust}", number(values.thrustReach()))
                        .replace("{samurai_moon_reach}", number(values.moonReach() * TreeCombat.moon(context.player())))
                        .replace("{samurai_angle}", number(values.moonAngle()))
                        .replace("{samurai_noto}", number(TreeCombat.noto(context.player())))
                        .replace("{samurai_damage}", number(values.attackDamage() * power * 100))
                        .replace("{samurai_speed}", number(values.attackSpeed() * power * 100))
                        .replace("{samurai_move}", number(values.movementSpeed() * power * 100))
                        .replace("{samurai_chance}", number(values.critChance() * power))
                        .replace("{samurai_crit}", number(values.critDamage() * power));

                // Both spells are looked up on every call, and orElseThrow throws if either is
                // missing. Only each spell's first impact is read; heal is shown ×100 and counter
                // unscaled.
                var heal = SpellRegistry.from(context.player().method_37908())
                        .method_55841(Samurai.id("shinto_heal")).orElseThrow().comp_349();
                var counter = SpellRegistry.from(context.player().method_37908())
                        .method_55841(Samurai.id("parry_counter")).orElseThrow().comp_349();
                return text
                        .replace("{samurai_heal}", number(heal.impacts.getFirst().action.heal.spell_power_coefficient * 100f))
                        .replace("{samurai_counter}", number(counter.impacts.getFirst().action.damage.spell_power_coefficient));
            });
        }
    }
}
