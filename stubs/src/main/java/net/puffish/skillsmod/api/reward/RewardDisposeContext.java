// Stand-in for Puffish Skills' RewardDisposeContext: passed to a reward when its category is unloaded.
package net.puffish.skillsmod.api.reward;

import net.minecraft.server.MinecraftServer;

public interface RewardDisposeContext {
    MinecraftServer getServer();
}
