// Stand-in for Spell Engine's AnimationHelper: shows a player's spell animation to nearby players.
package net.spell_engine.utils;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.spell_engine.api.spell.fx.PlayerAnimation;
import net.spell_engine.internals.casting.SpellCast;

public final class AnimationHelper {
    // Player playerId plays animation at speed; each watcher's client plays it on its copy of that player.
    public record Play(int playerId, String animation, float speed) implements class_8710 {
        public static final class_9154<Play> TYPE = new class_9154<>(class_2960.method_60655("spell_engine", "play_animation"));
        public static final class_9139<class_9129, Play> CODEC = class_9139.method_56437(
                (b, p) -> { b.method_10804(p.playerId); b.method_10788(p.animation, 256); b.method_52941(p.speed); },
                b -> new Play(b.method_10816(), b.method_10800(256), b.readFloat()));
        static { PayloadTypeRegistry.playS2C().register(TYPE, CODEC); }
        @Override public class_9154<Play> method_56479() { return TYPE; }
    }

    /**
     * The type argument is dropped in this stub: Play carries no animation type, unlike Spell
     * Engine's animation packet, which sends it, so this host's client plays each one as a
     * release.
     */
    public static void sendAnimation(class_3222 player, List<class_3222> watchers, SpellCast.Animation type,
                                     PlayerAnimation animation, float speed) {
        for (var watcher : watchers) ServerPlayNetworking.send(watcher, new Play(player.method_5628(), animation.id(), animation.speed() * speed));
    }
}
