// Stand-in for Spell Engine's SpellCast: cast attempt results, timing and the running cast.
package net.spell_engine.internals.casting;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;

public final class SpellCast {
    public record Attempt() {
        // No cast and no message.
        public static Attempt none() {
            return new Attempt();
        }
    }

    public enum Animation { CAST, RELEASE }

    public record Duration(float speed, int length) {
    }

    // A cast in progress: started at world time startedAt, lasting length ticks.
    public record Process(class_6880<Spell> spell, class_1792 item, int length, long startedAt) {
        public class_2960 id() {
            return spell.method_40230().orElseThrow().method_29177();
        }

        public int spellCastTicksSoFar(long worldTime) {
            return (int) Math.max(0, worldTime - startedAt);
        }
    }
}
