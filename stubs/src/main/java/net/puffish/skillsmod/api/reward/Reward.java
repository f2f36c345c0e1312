// Stand-in for Puffish Skills' Reward: granted once per unlocked skill of its definition.
package net.puffish.skillsmod.api.reward;

import net.minecraft.class_3222;

public interface Reward {
    // count is how many unlocked skills of the player carry this reward (0 takes it away).
    void update(class_3222 player, int count);

    // The category is being unloaded: take the reward away from everyone.
    void dispose(RewardDisposeContext context);
}
