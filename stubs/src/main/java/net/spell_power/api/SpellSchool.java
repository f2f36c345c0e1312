// Stand-in for Spell Power's SpellSchool: a school id and the attribute that holds its power.
package net.spell_power.api;

import net.minecraft.class_1320;
import net.minecraft.class_2960;
import net.minecraft.class_6880;

public record SpellSchool(class_2960 id, class_6880<class_1320> attribute) {
}
