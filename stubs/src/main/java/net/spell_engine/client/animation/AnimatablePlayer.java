// Stand-in for Spell Engine's AnimatablePlayer: plays spell animations on a client player's playerAnimator stack.
package net.spell_engine.client.animation;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.spell_engine.api.spell.fx.PlayerAnimation;
import net.spell_engine.internals.casting.SpellCast;

// Implemented by class_742; PLAYING is the spell animation layer on each player's stack.
public interface AnimatablePlayer {
    Map<AnimatablePlayer, IAnimation> PLAYING = Collections.synchronizedMap(new WeakHashMap<>());

    // Replaces the spell animation playing; a null animation, or an id with no registered animation, only stops it.
    // The arms are tilted by the look pitch, through an AdjustmentModifier, so the pose aims where the player looks.
    default void playSpellAnimation(SpellCast.Animation type, PlayerAnimation animation, float speed) {
        var player = (class_742) this;
        var stack = PlayerAnimationAccess.getPlayerAnimLayer(player);
        var playing = PLAYING.remove(this);
        if (playing != null) stack.removeLayer(playing);
        if (animation == null
                || !(PlayerAnimationRegistry.getAnimation(class_2960.method_60654(animation.id())) instanceof KeyframeAnimation data)) return;
        var layer = new AdjustmentModifier(new KeyframeAnimationPlayer(data, animation.speed() * speed), (bone, transform) ->
                transform == TransformType.ROTATION && bone.endsWith("Arm")
                        ? new Vec3f((float) Math.toRadians(player.method_36455()), 0, 0) : null);
        PLAYING.put(this, layer);
        stack.addAnimLayer(1000, layer);
    }
}
