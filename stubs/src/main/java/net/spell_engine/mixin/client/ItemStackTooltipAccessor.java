// Stand-in for Spell Engine's accessor onto class_1799 that writes one attribute modifier tooltip line.
package net.spell_engine.mixin.client;

import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_6880;
import net.spell_engine.client.gui.SpellTooltip;

// Implemented by class_1799.
public interface ItemStackTooltipAccessor {
    default void spellEngine_appendAttributeModifierTooltip(Consumer<class_2561> textConsumer, class_1657 player,
                                                           class_6880<class_1320> attribute, class_1322 modifier) {
        var op = modifier.comp_2450();
        int index = op == class_1322.class_1323.field_6328 ? 0 : op == class_1322.class_1323.field_6330 ? 1 : 2;
        double value = modifier.comp_2449();
        // Added values show as they are; multipliers as percentages.
        float shown = (float) Math.abs(index == 0 ? value : value * 100);
        textConsumer.accept(class_2561.method_43469((value < 0 ? "attribute.modifier.take." : "attribute.modifier.plus.") + index,
                        SpellTooltip.formattedNumber(shown), class_2561.method_43471(attribute.comp_349().method_26830()))
                .method_27692(value < 0 ? class_124.field_1061 : class_124.field_1078));
    }
}
