// Stand-in for Spell Engine's SpellCaster: the caster state Spell Engine adds to players.
package net.spell_engine.internals.casting;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1657;

public final class SpellCaster {
    private static final Map<Player, SpellCooldownManager> COOLDOWNS = Collections.synchronizedMap(new WeakHashMap<>());
    // Running casts, set by the cast flow.
    public static final Map<Player, SpellCast.Process> PROCESSES = Collections.synchronizedMap(new WeakHashMap<>());

    // Implemented by class_1657; the state lives here, keyed by player.
    public interface Player {
        default SpellCooldownManager getCooldownManager() {
            return COOLDOWNS.computeIfAbsent(this, p -> new SpellCooldownManager((class_1657) p));
        }

        default SpellCast.Process getSpellCastProcess() {
            return PROCESSES.get(this);
        }
    }
}
