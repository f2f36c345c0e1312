// Stand-in for Spell Engine's UniversalSpellBookItem: a spell book filled from a spell tag.
package net.spell_engine.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_6862;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellDataComponents;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.registry.SpellRegistry;

public class UniversalSpellBookItem extends class_1792 {
    public UniversalSpellBookItem(class_1792.class_1793 settings) {
        super(settings);
    }

    // The book holds every registered spell in the tag.
    public static void applyFromTag(class_1799 stack, class_6862<Spell> tag) {
        var ids = SpellRegistry.REGISTRY.entries().stream().filter(entry -> entry.isIn(tag))
                .map(entry -> entry.method_40230().orElseThrow().method_29177().toString()).toList();
        stack.set(SpellDataComponents.SPELL_CONTAINER,
                new SpellContainer(SpellContainer.ContentType.CONTAINED, tag.id().toString(), "", ids.size(), ids));
    }
}
