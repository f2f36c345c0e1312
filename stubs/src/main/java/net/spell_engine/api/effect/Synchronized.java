// Stand-in for Spell Engine's Synchronized: remembers which status effects are synced to clients.
package net.spell_engine.api.effect;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1291;

public final class Synchronized {
    public static final Set<class_1291> EFFECTS = ConcurrentHashMap.newKeySet();

    public static void configure(class_1291 effect, boolean synchronize) {
        if (synchronize) EFFECTS.add(effect); else EFFECTS.remove(effect);
    }
}
