// Stand-in for playerAnimator's PlayerAnimationAccess: a player's animation stack.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;

import net.minecraft.class_742;

public final class PlayerAnimationAccess {
    public static AnimationStack getPlayerAnimLayer(class_742 player) {
        // A player that is not an IAnimatedPlayer fails here with ClassCastException, where the
        // library throws IllegalArgumentException.
        return ((IAnimatedPlayer) player).playerAnimator_getAnimation().getStack();
    }
}
