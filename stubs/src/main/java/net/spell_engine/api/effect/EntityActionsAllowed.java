// Stand-in for Spell Engine's EntityActionsAllowed: status effects that forbid player actions.
package net.spell_engine.api.effect;

import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_6880;

public final class EntityActionsAllowed {
    public enum Player { ATTACK }

    // Effect -> player actions it forbids while active.
    public static final Map<class_6880<class_1291>, EnumSet<Player>> FORBIDDEN = new ConcurrentHashMap<>();

    public static boolean isImpaired(class_1309 entity, Player action) {
        return FORBIDDEN.entrySet().stream().anyMatch(e -> e.getValue().contains(action) && entity.method_6059(e.getKey()));
    }
}
