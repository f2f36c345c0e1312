// Stand-in for Puffish Skills' ConfigContext: what a config parse may consult.
package net.puffish.skillsmod.api.config;

import net.minecraft.server.MinecraftServer;

public interface ConfigContext {
    // Null when parsing without a server.
    MinecraftServer getServer();
}
