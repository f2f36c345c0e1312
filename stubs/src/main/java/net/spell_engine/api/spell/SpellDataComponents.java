// Stand-in for Spell Engine's SpellDataComponents: the item data components it defines.
package net.spell_engine.api.spell;

import net.minecraft.class_2960;
import net.minecraft.class_9331;
import net.spell_engine.api.spell.container.SpellContainer;

public final class SpellDataComponents {
    public static final class_9331<SpellContainer> SPELL_CONTAINER = new class_9331<>("spell_engine:spell_container");
    public static final class_9331<class_2960> EQUIPMENT_SET = new class_9331<>("spell_engine:equipment_set");
}
