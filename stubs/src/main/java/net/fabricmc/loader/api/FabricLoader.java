// Stand-in for Fabric Loader's FabricLoader: answers from the stand-in host's mod list (samurai.host.HostLoader).
package net.fabricmc.loader.api;

import java.util.Optional;
import samurai.host.HostLoader;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return HostLoader.INSTANCE;
    }

    boolean isModLoaded(String id);

    Optional<ModContainer> getModContainer(String id);
}
