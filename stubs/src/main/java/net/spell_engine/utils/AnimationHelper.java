// Stand-in for Spell Engine's AnimationHelper: shows a player's spell animation to nearby players.
package net.spell_engine.utils;

import java.util.List;

import net.minecraft.class_3222;
import net.spell_engine.api.spell.fx.PlayerAnimation;
import net.spell_engine.internals.casting.SpellCast;

public final class AnimationHelper {
    // The packet to the watchers' clients comes with the networking pass; until then nothing is sent.
    public static void sendAnimation(class_3222 player, List<class_3222> watchers, SpellCast.Animation type,
                                     PlayerAnimation animation, float speed) {
    }
}
