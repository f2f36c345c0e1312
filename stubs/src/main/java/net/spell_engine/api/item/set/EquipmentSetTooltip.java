// Stand-in for Spell Engine's EquipmentSetTooltip: tooltip lines of one set bonus (ArmorSetTooltipMixin target).
package net.spell_engine.api.item.set;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.spell_engine.client.gui.SpellTooltip;
import net.spell_engine.mixin.client.ItemStackTooltipAccessor;

public final class EquipmentSetTooltip {
    // Piece-count header, then attribute lines, then spell descriptions; dimmed until the set is complete.
    public static List<class_2561> bonusText(class_1657 player, class_1799 stack, EquipmentSet.Bonus bonus,
                                            boolean renderFullRequirement) {
        var color = renderFullRequirement ? class_124.field_1080 : class_124.field_1063;
        var lines = new ArrayList<class_2561>();
        lines.add(class_2561.method_43469("equipment_set.logic.bonus.count", bonus.requiredPieceCount()).method_27692(color));
        if (bonus.attributes() != null)
            for (var entry : bonus.attributes().comp_2393())
                ((ItemStackTooltipAccessor) (Object) stack).spellEngine_appendAttributeModifierTooltip(
                        text -> lines.add(class_2561.method_43470(" ").method_10852(text)), player, entry.comp_2395(), entry.comp_2396());
        if (bonus.spells() != null && player != null)
            for (var id : bonus.spells().spell_ids())
                lines.addAll(SpellTooltip.spellDescriptionWithDetails(class_2960.method_60654(id), player, stack, 1));
        return lines;
    }
}
