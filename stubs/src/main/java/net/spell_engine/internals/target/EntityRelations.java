// Stand-in for Spell Engine's EntityRelations: who a spell may affect.
package net.spell_engine.internals.target;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

public final class EntityRelations {
    // Teams and pets are not modelled yet: everyone but the caster is fair game.
    public static boolean actionAllowed(SpellTarget.FocusMode focus, SpellTarget.Intent intent, class_1309 caster, class_1297 target) {
        return intent == SpellTarget.Intent.HELPFUL || allowedToHurt(caster, target);
    }

    public static boolean allowedToHurt(class_1297 attacker, class_1297 target) {
        return attacker != target;
    }
}
