// Stand-in for playerAnimator's IAnimatedPlayer: implemented by class_742, which gets its applier from here.
package dev.kosmx.playerAnim.impl;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

public interface IAnimatedPlayer {
    Map<IAnimatedPlayer, AnimationApplier> APPLIERS = Collections.synchronizedMap(new WeakHashMap<>());

    default AnimationApplier playerAnimator_getAnimation() {
        return APPLIERS.computeIfAbsent(this, player -> new AnimationApplier(new AnimationStack()));
    }
}
