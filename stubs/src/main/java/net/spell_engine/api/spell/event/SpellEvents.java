// Stand-in for Spell Engine's SpellEvents: cast-attempt gates and the spell-cast notification.
package net.spell_engine.api.spell.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1657;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.casting.SpellCast;

public final class SpellEvents {
    public static final CastingAttempt CASTING_ATTEMPT = new CastingAttempt();
    public static final Event<CastListener> SPELL_CAST = new Event<>();

    public static final class Event<T> {
        public final List<T> listeners = new CopyOnWriteArrayList<>();

        public void register(T listener) {
            listeners.add(listener);
        }
    }

    public static final class CastingAttempt {
        public final Event<AttemptListener> PRE = new Event<>();
        public final Event<AttemptListener> POST = new Event<>();

        // The first listener that answers with an attempt decides; null lets the cast go on.
        public static SpellCast.Attempt fire(Event<AttemptListener> event, Args args) {
            for (var listener : event.listeners) {
                var result = listener.onAttempt(args);
                if (result != null) return result;
            }
            return null;
        }
    }

    public record Args(class_1657 caster, class_6880<Spell> spell) {
    }

    public interface AttemptListener {
        SpellCast.Attempt onAttempt(Args args);
    }

    public record SpellCastEvent(class_1657 caster, class_6880<Spell> spell) {
        public void fire() {
            SPELL_CAST.listeners.forEach(listener -> listener.onSpellCast(this));
        }
    }

    public interface CastListener {
        void onSpellCast(SpellCastEvent event);
    }
}
