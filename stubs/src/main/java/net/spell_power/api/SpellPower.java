// Stand-in for Spell Power's SpellPower: reads an entity's power for a school.
package net.spell_power.api;

import net.minecraft.class_1309;

public final class SpellPower {
    public record Result(double baseValue) {
    }

    public static Result getSpellPower(SpellSchool school, class_1309 entity) {
        return new Result(entity.method_45325(school.attribute()));
    }
}
