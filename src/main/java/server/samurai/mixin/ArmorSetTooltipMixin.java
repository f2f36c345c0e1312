/*
 * Rewrites the equipment set bonus tooltip for two sets before the library builds it, and adds a
 * note to the list the method returns. The HEAD hook returns early, keeping the library's own
 * lines, for a null player, another set, an attribute bonus without the Critical points modifier,
 * or a spell bonus that is not the single set spell. Otherwise it sets its own list, which
 * replaces the library's. The RETURN hook copies the returned list and adds one line under the
 * two-piece Crimson Moon bonus.
 */
package server.samurai.mixin;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.spell_engine.api.item.set.EquipmentSet;
import net.spell_engine.api.item.set.EquipmentSetTooltip;
import net.spell_engine.api.spell.SpellDataComponents;
import net.spell_engine.client.gui.SpellTooltip;
import net.spell_engine.mixin.client.ItemStackTooltipAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import server.samurai.CriticalCompat;
import server.samurai.Samurai;

/**
 * Set bonus tooltips for the Crimson Moon and Black Oni sets. A bonus carrying the
 * Critical points modifier gets its attribute lines written out here, and a bonus that
 * is only the set's own "_set_bonus" spell is shown as that spell's description.
 */
@Mixin(value = EquipmentSetTooltip.class)
public abstract class ArmorSetTooltipMixin {
    @Inject(method = "bonusText",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void samurai$describeBonus(class_1657 player, class_1799 stack,
                                              EquipmentSet.Bonus bonus, boolean renderFullRequirement,
                                              CallbackInfoReturnable<List<class_2561>> ci) {
        if (player == null) return;
        class_2960 set = stack.method_57824(SpellDataComponents.EQUIPMENT_SET);
        if (!Samurai.id("crimson_moon").equals(set) && !Samurai.id("black_oni").equals(set)) return;
        if (bonus.attributes() != null) {
            // Only an exact match on both the modifier id and its operation counts. A Critical
            // points modifier with another operation leaves the whole bonus to the library.
            boolean has = bonus.attributes().comp_2393().stream().anyMatch(e ->
                    e.comp_2396().comp_2447().equals(Samurai.id("crimson_moon_critical_points"))
                            && e.comp_2396().comp_2450() == class_1322.class_1323.field_6328);
            if (!has) return;
            var lines = new ArrayList<class_2561>();
            // Heading with the required piece count. Its colour, like that of every line below,
            // follows renderFullRequirement.
            lines.add(class_2561.method_43469("equipment_set.logic.bonus.count", bonus.requiredPieceCount())
                    .method_27692(renderFullRequirement ? class_124.field_1080 : class_124.field_1063));
            // The accessor's attribute line formatter is an instance method, so it is reached
            // through a shared stack constant rather than through the hovered stack.
            var nativeTooltip = (ItemStackTooltipAccessor) (Object) class_1799.field_8037;
            for (var entry : bonus.attributes().comp_2393()) {
                var modifier = entry.comp_2396();
                var texts = new ArrayList<class_2561>();
                if (modifier.comp_2447().equals(Samurai.id("crimson_moon_critical_points"))
                        && modifier.comp_2450() == class_1322.class_1323.field_6328) {
                    // Formatted here with up to two decimals and a dot separator under
                    // Locale.ROOT, with the sign carried by the key. For example, -1.5 gives "1.5"
                    // with the take key, 3.0 gives "3" with the plus key, and zero counts as plus.
                    double value = modifier.comp_2449();
                    String number = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT))
                            .format(Math.abs(value));
                    texts.add(class_2561.method_43469(value < 0 ? "attribute.modifier.take.1" : "attribute.modifier.plus.1",
                                    number, class_2561.method_43471(entry.comp_2395().comp_349().method_26830()))
                            .method_27692(value < 0 ? class_124.field_1061 : class_124.field_1078));
                } else {
                    // Every other entry is written as the library would write it, and the
                    // formatter may add any number of lines to texts.
                    nativeTooltip.spellEngine_appendAttributeModifierTooltip(texts::add, player,
                            entry.comp_2395(), modifier);
                }
                // Each line is indented by one space. When the full requirement is not rendered,
                // the text is flattened to a plain string so its own styles drop and the outer
                // colour shows.
                for (var text : texts) {
                    lines.add(class_2561.method_43470(" ").method_10852(renderFullRequirement
                                    ? text : class_2561.method_43470(text.getString()))
                            .method_27692(renderFullRequirement ? class_124.field_1080 : class_124.field_1063));
                }
            }
            // Returning here keeps an attribute bonus from also reaching the spell branch.
            ci.setReturnValue(lines);
            return;
        }
        if (bonus.spells() == null) return;
        // set is an identifier, so the concatenation reads "namespace:crimson_moon_set_bonus". A
        // bonus that lists that spell together with any other spell is left to the library.
        var ids = bonus.spells().spell_ids();
        // only the set's own "<set>_set_bonus" spell is described
        if (ids.size() != 1 || !ids.getFirst().equals(set + "_set_bonus")) return;
        List<class_2561> details = SpellTooltip.spellDescriptionWithDetails(
                class_2960.method_60654(ids.getFirst()), player, stack, 0);
        // With no description lines, the library's tooltip stays.
        if (details.isEmpty()) return;
        class_124 color = renderFullRequirement ? class_124.field_1080 : class_124.field_1063;
        var out = new ArrayList<class_2561>();
        // The first detail line joins the heading after the count. Later lines become plain text
        // indented by one space, so their own styles drop and the single colour applies.
        out.add(class_2561.method_43469("equipment_set.logic.bonus.count", bonus.requiredPieceCount())
                .method_10852(class_2561.method_43470(details.getFirst().getString())).method_27692(color));
        for (int i = 1; i < details.size(); i++) {
            out.add(class_2561.method_43470(" " + details.get(i).getString()).method_27692(color));
        }
        ci.setReturnValue(out);
    }

    /**
     * Without Critical, adds a note under the two-piece Crimson Moon bonus that it
     * needs Critical.
     */
    @Inject(method = "bonusText",
            at = @At("RETURN"), cancellable = true, remap = false)
    private static void samurai$missingCritical(class_1657 player, class_1799 stack,
                                                EquipmentSet.Bonus bonus, boolean renderFullRequirement,
                                                CallbackInfoReturnable<List<class_2561>> ci) {
        // If any of the three conditions fails, the returned lines stay as they are.
        if (CriticalCompat.available() || bonus.requiredPieceCount() != 2
                || !Samurai.id("crimson_moon").equals(stack.method_57824(SpellDataComponents.EQUIPMENT_SET))) {
            return;
        }
        // The lines are copied into a new list before the note is added, so the list the method
        // handed back is not modified.
        var lines = new ArrayList<class_2561>(ci.getReturnValue());
        lines.add(class_2561.method_43470(" ").method_10852(class_2561.method_43471("samurai.compat.critical_required"))
                .method_27692(class_124.field_1063));
        ci.setReturnValue(lines);
    }
}
