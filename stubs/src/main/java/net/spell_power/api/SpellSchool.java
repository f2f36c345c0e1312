// Stand-in for Spell Power's SpellSchool: a school id and the attribute that holds its power.
package net.spell_power.api;

import com.google.gson.JsonParseException;

import net.minecraft.class_1320;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

public record SpellSchool(class_2960 id, class_6880<class_1320> attribute) {
    // Melee skills draw their power from attack damage.
    public static final SpellSchool PHYSICAL_MELEE = new SpellSchool(class_2960.method_60655("spell_power", "physical_melee"), class_5134.field_23721);

    // The school a spell file names; only the melee school is used here.
    public static SpellSchool of(String name) {
        if (!name.equals(PHYSICAL_MELEE.id.method_12832())) throw new JsonParseException("Unknown spell school " + name);
        return PHYSICAL_MELEE;
    }
}
