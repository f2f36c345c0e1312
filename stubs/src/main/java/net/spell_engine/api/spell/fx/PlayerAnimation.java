// Stand-in for Spell Engine's PlayerAnimation: an animation id with a playback speed.
package net.spell_engine.api.spell.fx;

public record PlayerAnimation(String id, float speed) {
    public PlayerAnimation(String id) {
        this(id, 1f);
    }
}
