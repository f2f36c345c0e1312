// Stand-in for Spell Engine's Spell: the spell JSON as a data object with public fields.
package net.spell_engine.api.spell;

import java.util.List;

import net.spell_engine.api.spell.fx.PlayerAnimation;
import net.spell_power.api.SpellSchool;

/**
 * This stub keeps only a few of the fields in Spell Engine's Spell, which has many more. Gson
 * leaves any JSON keys with no matching field here unread.
 */
public class Spell {
    public SpellSchool school;
    public Type type = Type.ACTIVE;
    public Active active;
    public Passive passive;
    public Release release;
    public Cost cost;
    public List<Impact> impacts;
    public List<Modifier> modifiers;

    public enum Type { ACTIVE, PASSIVE }

    public static class Active {
        public Cast cast;

        public static class Cast {
            public float duration;
            public float movement_speed = 1;
            public PlayerAnimation animation;
        }
    }

    // A passive spell fires by itself on its triggers' events instead of being cast.
    public static class Passive {
        public List<Trigger> triggers;
    }

    public static class Trigger {
        public Type type;

        public enum Type { MELEE_IMPACT }
    }

    public static class Release {
        public PlayerAnimation animation;
    }

    public static class Cost {
        public Cooldown cooldown;

        public static class Cooldown {
            public float duration;
        }
    }

    public static class Impact {
        public Action action;

        public static class Action {
            // Lands on the caster instead of the target.
            public boolean apply_to_caster;
            public StatusEffect status_effect;
            public Damage damage;
            public Heal heal;

            public static class StatusEffect {
                public String effect_id;
                public float duration;
                public int amplifier;
            }

            public static class Damage {
                public float spell_power_coefficient = 1;
            }

            public static class Heal {
                public float spell_power_coefficient = 1;
            }
        }
    }

    public static class Modifier {
        public String spell_pattern;
        public float range_add;
        public float effect_duration_add;
        public float cooldown_duration_deduct;
        public PowerModifier power_modifier;

        public static class PowerModifier {
            public float power_multiplier;
        }
    }
}
