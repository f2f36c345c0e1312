// Stand-in for Spell Engine's SpellExecution: holds the impact context passed through a cast.
package net.spell_engine.internals;

import net.minecraft.class_243;
import net.spell_engine.internals.target.SpellTarget;
import net.spell_power.api.SpellPower;

public final class SpellExecution {
    // Immutable: every setter returns a changed copy, so a shared context is never altered.
    public static final class ImpactContext {
        private final float charge;
        // Scale of the impact's damage (1 = full); samurai_rpg scales it by its Noto boost.
        private final float distance;
        private final SpellPower.Result power;
        private final class_243 position;
        private final SpellTarget.FocusMode focusMode;

        public ImpactContext() {
            this(1, 1, null, null, SpellTarget.FocusMode.DIRECT);
        }

        // A released spell's context: charge is how far the cast was charged, 0 to 1.
        ImpactContext(float charge, float distance, SpellPower.Result power, class_243 position, SpellTarget.FocusMode focusMode) {
            this.charge = charge;
            this.distance = distance;
            this.power = power;
            this.position = position;
            this.focusMode = focusMode;
        }

        public float charge() { return charge; }
        public float distance() { return distance; }
        public SpellPower.Result power() { return power; }

        public ImpactContext distance(float distance) { return new ImpactContext(charge, distance, power, position, focusMode); }

        public ImpactContext power(SpellPower.Result power) { return new ImpactContext(charge, distance, power, position, focusMode); }
        public ImpactContext position(class_243 position) { return new ImpactContext(charge, distance, power, position, focusMode); }
        public ImpactContext target(SpellTarget.FocusMode focusMode) { return new ImpactContext(charge, distance, power, position, focusMode); }
    }
}
