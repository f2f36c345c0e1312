// Stand-in for Spell Engine's ScrollItem: an item holding one spell.
package net.spell_engine.item;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellDataComponents;
import net.spell_engine.api.spell.container.SpellContainer;

public class ScrollItem extends class_1792 {
    public ScrollItem(class_1792.class_1793 settings) {
        super(settings);
    }

    // The stack gets a container with just this spell; pool names the scroll's own spell tag.
    public static void applySpell(class_1799 stack, class_6880<Spell> spell, class_6862<Spell> pool) {
        var id = spell.method_40230().orElseThrow().method_29177().toString();
        stack.set(SpellDataComponents.SPELL_CONTAINER,
                new SpellContainer(SpellContainer.ContentType.CONTAINED, pool.id().toString(), "", 1, List.of(id)));
    }
}
