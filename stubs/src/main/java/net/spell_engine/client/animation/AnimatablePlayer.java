// Stand-in for Spell Engine's AnimatablePlayer: the spell animation a client player is playing.
package net.spell_engine.client.animation;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.spell_engine.api.spell.fx.PlayerAnimation;
import net.spell_engine.internals.casting.SpellCast;

// Implemented by class_742; PLAYING is what the animation layer reads.
public interface AnimatablePlayer {
    Map<AnimatablePlayer, PlayerAnimation> PLAYING = Collections.synchronizedMap(new WeakHashMap<>());

    // A null animation stops the current one.
    default void playSpellAnimation(SpellCast.Animation type, PlayerAnimation animation, float speed) {
        if (animation == null) PLAYING.remove(this);
        else PLAYING.put(this, new PlayerAnimation(animation.id(), animation.speed() * speed));
    }
}
