// Stand-in for Spell Engine's per-player spell cooldowns, timed by the owner's world clock.
package net.spell_engine.internals.casting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;

public class SpellCooldownManager {
    private final class_1657 owner;
    // Spell entry -> world time the cooldown ends.
    private final Map<class_6880<Spell>, Long> ends = new ConcurrentHashMap<>();

    public SpellCooldownManager(class_1657 owner) {
        this.owner = owner;
    }

    private long now() {
        return owner.method_37908().method_8510();
    }

    // Ticks left on the spell's cooldown, 0 when none is running.
    public int getCooldownDuration(class_6880<Spell> spell) {
        return (int) Math.max(0, ends.getOrDefault(spell, 0L) - now());
    }

    public void set(class_6880<Spell> spell, int ticks) {
        ends.put(spell, now() + ticks);
    }

    // The flag asks for a client sync, which comes with the networking pass.
    public void set(class_6880<Spell> spell, int ticks, boolean sync) {
        set(spell, ticks);
    }
}
