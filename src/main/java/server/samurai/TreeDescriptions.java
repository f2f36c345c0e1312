/*
 * Builds the description text for skill definitions whose ids start with samurai_tree_, filling in
 * current numbers in place of the stored description. render is the entry point. It first checks
 * that the stored description is exactly this node's key with no arguments. It then either lists
 * the node's attribute rewards through attributes, or builds an argument array from TreeData
 * values or spell modifier sums and hands it to formatted. formatted decides, per node, which
 * arguments feed the body, trigger and cooldown lines that details assembles, and every value
 * passes through the number helpers first.
 */
package server.samurai;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_5250;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.puffish.skillsmod.config.skill.SkillDefinitionConfig;
import net.puffish.skillsmod.config.skill.SkillRewardConfig;
import net.skill_tree_rpgs.attributes.ConditionalAttributeModifier;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.utils.PatternMatching;

import server.samurai.mixin.TreeAttributeAccessor;
import server.samurai.mixin.TreeConditionalAccessor;

public final class TreeDescriptions {
    /**
     * Rounds half-up to at most four decimals, drops trailing zeros and avoids exponent form:
     * 0.123456 gives "0.1235", 2.5 gives "2.5" and 100.0 gives "100". BigDecimal.valueOf throws
     * NumberFormatException for NaN or infinite input.
     */
    public static String number(double v) {
        return BigDecimal.valueOf(v).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String value(String key) {
        return number(TreeData.v(key));
    }

    /**
     * Scales a fraction to a percentage figure without adding a sign or symbol: 0.15 becomes "15".
     */
    static String percent(String key) {
        return number(TreeData.v(key) * 100.0);
    }

    // Rounded to whole ticks, at least one tick.
    static String seconds(String key) {
        // Converts to ticks at 20 per second before formatting: 0.33 becomes 6.6, rounds to 7
        // ticks and prints "0.35", while 0 is raised to 1 tick and prints "0.05".
        return number(Math.max(1L, Math.round(TreeData.v(key) * 20.0)) / 20.0);
    }

    /**
     * Only non-negative values get an explicit plus, since number already keeps the minus sign: 3
     * gives "+3" and -2 gives "-2".
     */
    static String signed(double v) {
        return (v >= 0 ? "+" : "") + number(v);
    }

    /**
     * Lists each reward that exposes a plain or conditional attribute modifier, one per line.
     * Other reward types are skipped, and a definition with none of these falls back to its own
     * description.
     */
    static class_2561 attributes(SkillDefinitionConfig definition) {
        class_5250 result = class_2561.method_43473();
        var count = 0;
        // Holds the condition of the previously listed line so that a heading is printed only when
        // the condition changes.
        String previousCondition = null;
        for (SkillRewardConfig reward : definition.rewards()) {
            class_6880<class_1320> attribute;
            double value;
            class_1322.class_1323 operation;
            String condition = null;
            if (reward.instance() instanceof TreeAttributeAccessor attr) {
                attribute = attr.samurai$attribute();
                value = attr.samurai$value();
                operation = attr.samurai$operation();
            } else if (reward.instance() instanceof TreeConditionalAccessor cond) {
                ConditionalAttributeModifier m = cond.samurai$modifier();
                attribute = m.attribute();
                value = m.modifier().comp_2449();
                operation = m.modifier().comp_2450();
                condition = m.condition().translationKey();
            } else continue;
            // The separator goes before every entry after the first, so no trailing newline is
            // left; count also decides the fallback at the end.
            if (count++ > 0) result.method_27693("\n");
            // A heading is emitted once per run of consecutive entries sharing a condition.
            // Because an unconditioned line also resets previousCondition to null, the same
            // condition appearing after such a line gets its heading again.
            if (condition != null && !condition.isBlank() && !condition.equals(previousCondition)) {
                result.method_10852(class_2561.method_43471(condition).method_27692(class_124.field_1065)).method_27693("\n");
            }
            previousCondition = condition;
            // Maps the operation to suffix 0, 1 or 2 of the attribute.modifier key; kind 0 shows
            // the raw amount and the others show it times 100. For example, -0.15 with kind 1 uses
            // attribute.modifier.take.1 with "15" and field_1061, while positive values use plus
            // and field_1078.
            var kind = operation == class_1322.class_1323.field_6328 ? 0 : operation == class_1322.class_1323.field_6330 ? 1 : 2;
            result.method_10852(class_2561.method_43469("attribute.modifier." + (value < 0 ? "take" : "plus") + "." + kind, number(Math.abs(value) * (kind == 0 ? 1 : 100.0)), class_2561.method_43471(attribute.comp_349().method_26830())).method_27692(value < 0 ? class_124.field_1061 : class_124.field_1078));
        }
        return count == 0 ? definition.description() : result;
    }

    /**
     * Returns the modifiers of the spell registered for "tree_" + node whose spell_pattern matches
     * the target spell. The list is empty when the node spell, its modifier list or the target
     * spell is absent, so callers can always sum over the result.
     */
    static List<Spell.Modifier> modifiers(class_5455 access, String node, String target) {
        var spell = access.method_30530(SpellRegistry.KEY).method_10223(Samurai.id("tree_" + node));
        if (spell == null || spell.modifiers == null) return List.of();
        Optional<class_6880.class_6883<Spell>> targetSpell = access.method_30530(SpellRegistry.KEY).method_55841(Samurai.id(target));
        if (targetSpell.isEmpty()) return List.of();
        return spell.modifiers.stream()
                .filter(m -> PatternMatching.matches(targetSpell.get(), SpellRegistry.KEY, m.spell_pattern))
                .toList();
    }

    /**
     * Builds the body line from the args picked by body, then a trigger line wrapping key +
     * ".trigger" with the args picked by trigger. A cooldown line from args[cooldown] is added
     * only when cooldown is non-null. The trigger line is added even when trigger selects nothing.
     */
    static class_2561 details(String key, Object[] args, int[] body, int[] trigger, Integer cooldown) {
        class_5250 result = class_2561.method_43473().method_10852(class_2561.method_43469(key + ".body", select(args, body)).method_27692(class_124.field_1080));
        result.method_27693("\n").method_10852(class_2561.method_43469("samurai.tree.trigger", class_2561.method_43469(key + ".trigger", select(args, trigger))).method_27692(class_124.field_1065));
        if (cooldown != null) result.method_27693("\n").method_10852(class_2561.method_43469("samurai.tree.cooldown", args[cooldown]).method_27692(class_124.field_1065));
        return result;
    }

    /**
     * Picks args by position in the given order, e.g. args {a, b, c} with indices {2, 0} yields
     * {c, a}. An index past the array end throws ArrayIndexOutOfBoundsException, so each layout
     * must match the array length render builds for that node.
     */
    static Object[] select(Object[] args, int[] indices) {
        return Arrays.stream(indices).mapToObj(i -> args[i]).toArray();
    }

    /**
     * Each case's indices refer to the argument array built for the same node in render. For
     * example, sunrise receives five values and uses 0 as trigger, 1 to 3 in the body and 4 as
     * cooldown. Nodes without a case get a single key + ".live" text holding all args.
     */
    static class_2561 formatted(String node, String key, Object[] args) {
        return switch (node) {
            case "heated_blade" -> details(key, args, new int[]{1, 2}, new int[]{0}, null);
            case "issen_light", "noto_focus", "noto_still", "shinto_wind", "shinto_peace", "retreat", "bushido_presence" -> details(key, args, new int[]{0}, new int[0], null);
            case "sunrise" -> details(key, args, new int[]{1, 2, 3}, new int[]{0}, 4);
            case "issen_chain" -> details(key, args, new int[]{0}, new int[0], null);
            case "flow" -> details(key, args, new int[]{0, 1, 2}, new int[0], 3);
            case "discipline" -> details(key, args, new int[]{0, 1, 2}, new int[0], 3);
            case "bushido_reckless" -> details(key, args, new int[]{0, 1, 2}, new int[0], null);
            default -> class_2561.method_43469(key + ".live", args).method_27692(class_124.field_1080);
        };
    }

    public static class_2561 render(SkillDefinitionConfig definition, class_5455 access) {
        if (!definition.id().startsWith("samurai_tree_")) return definition.description();
        var node = definition.id().substring("samurai_tree_".length());
        var key = "skill.samurai_rpg.tree_" + node + ".desc";
        var original = definition.description();
        // Without CriticalCompat, sunrise shows a required-compat notice in place of its numbers.
        var missingCritical = node.equals("sunrise") && !CriticalCompat.available();
        // Only a description whose content is a class_2588 carrying exactly this node's key and an
        // empty method_11023() array is rewritten. Anything else is returned as is, except for
        // sunrise without CriticalCompat, where the notice is appended to a copy.
        if (!(original.method_10851() instanceof class_2588 t) || !t.method_11022().equals(key) || t.method_11023().length != 0) {
            return missingCritical ? original.method_27661().method_27693("\n").method_10852(class_2561.method_43471("samurai.compat.critical_required")) : original;
        }
        if (missingCritical) return class_2561.method_43471("samurai.compat.critical_required").method_27692(class_124.field_1080);
        class_2561 content;
        // These nodes describe their attribute rewards rather than a key filled with arguments.
        if (node.equals("root") || node.startsWith("strength_") || node.equals("sunset") || node.equals("katana")) {
            content = attributes(definition);
        } else {
            content = switch (node) {
                // The count is truncated to int and reduced by one, never below zero: 3 shows "2"
                // and 0 shows "0".
                case "heated_blade" -> formatted(node, key, new Object[]{number(Math.max(0, (int) TreeData.v("third_attack_count") - 1)), seconds("heated_blade_duration"), percent("third_attack_bonus")});
                case "discipline" -> formatted(node, key, new Object[]{seconds("discipline_duration"), percent("discipline_speed"), percent("discipline_reduction"), seconds("discipline_cooldown")});
                // Sums range_add over the modifiers that target issen, so several matching
                // modifiers show as one signed total.
                case "issen_mastery" -> formatted(node, key, new Object[]{signed(modifiers(access, node, "issen").stream().mapToDouble(m -> m.range_add).sum())});
                case "issen_chain" -> formatted(node, key, new Object[]{percent("issen_refund")});
                case "issen_light" -> formatted(node, key, new Object[]{seconds("issen_invulnerability")});
                case "noto_mastery" -> formatted(node, key, new Object[]{value("noto_bonus")});
                case "noto_focus" -> formatted(node, key, new Object[]{percent("noto_haste")});
                case "noto_still" -> formatted(node, key, new Object[]{percent("noto_reduction")});
                // Sums power_multiplier over matching modifiers, counting a missing power_modifier
                // as 0, then scales to percent: 0.1 and 0.05 show "+15". Moon nodes target
                // full_moon and tenko_mastery targets tenko.
                case "tenko_mastery", "moon_mastery", "moon_cut" -> formatted(node, key, new Object[]{signed(modifiers(access, node, node.startsWith("moon") ? "full_moon" : "tenko").stream().mapToDouble(m -> m.power_modifier == null ? 0 : m.power_modifier.power_multiplier).sum() * 100.0)});
                // Cooldown deductions are summed and shown without a forced sign, matched against
                // parry for parry_break and against tenko for tenko_agility.
                case "tenko_agility", "parry_break" -> formatted(node, key, new Object[]{number(modifiers(access, node, node.startsWith("parry") ? "parry" : "tenko").stream().mapToDouble(m -> m.cooldown_duration_deduct).sum())});
                case "tenko_pierce" -> formatted(node, key, new Object[]{percent("tenko_armor_ignore")});
                // Sums effect_duration_add against parry for parry_calm and against
                // shinto_mekkyaku for shinto_mastery.
                case "shinto_mastery", "parry_calm" -> formatted(node, key, new Object[]{signed(modifiers(access, node, node.startsWith("parry") ? "parry" : "shinto_mekkyaku").stream().mapToDouble(m -> m.effect_duration_add).sum())});
                case "shinto_wind" -> formatted(node, key, new Object[]{percent("shinto_absorption")});
                case "shinto_peace" -> formatted(node, key, new Object[]{percent("shinto_debuff_reduction")});
                case "retreat" -> formatted(node, key, new Object[]{seconds("roll_cooldown_reduction")});
                case "flow" -> formatted(node, key, new Object[]{seconds("roll_buff_duration"), percent("roll_damage"), percent("roll_speed"), seconds("roll_buff_cooldown")});
                case "bushido_mastery" -> formatted(node, key, new Object[]{percent("bushido_bonus")});
                case "bushido_reckless" -> formatted(node, key, new Object[]{percent("reckless_duration"), percent("reckless_damage_taken"), percent("reckless_speed")});
                case "bushido_presence" -> formatted(node, key, new Object[]{value("bushido_reach")});
                case "moon_great" -> formatted(node, key, new Object[]{percent("moon_range")});
                case "sunrise" -> formatted(node, key, new Object[]{percent("sunrise_health"), seconds("sunrise_duration"), value("sunrise_crit_chance"), value("sunrise_crit_damage"), seconds("sunrise_cooldown")});
                default -> null;
            };
        }
        // A node with no case yields null, so its original description is kept.
        if (content == null) return original;
        // The new root is given original.method_10866(), and each sibling of the original is
        // copied after the content so it carries into the result.
        class_5250 result = class_2561.method_43473().method_10862(original.method_10866()).method_10852(content);
        for (var sibling : original.method_10855()) result.method_10852(sibling.method_27661());
        return result;
    }
}
