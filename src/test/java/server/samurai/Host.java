package server.samurai;

import java.util.List;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.ClasspathResourceManager;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.server.MinecraftServer;
import samurai.host.Server;

/** Boots the stand-in host with the mod once per test JVM, the way the server start does. */
final class Host {
    static final MinecraftServer SERVER = Server.start();

    static class_3222 join(String name) {
        return Server.join(SERVER, name);
    }

    /** Reloads the server with these test data packs (class path roots) above the mod's data; none restores it. */
    static void packs(String... roots) {
        SERVER.dataPacks.clear();
        SERVER.dataPacks.addAll(List.of(roots));
        SERVER.reload();
    }

    /** Runs the mod's reload listener for one data directory over data/ under the given test root. */
    static void reload(String directory, String root) {
        ResourceManagerHelper.get(class_3264.field_14190).listeners().stream()
                .filter(l -> l.getFabricId().equals(Samurai.id(directory))).findFirst().orElseThrow()
                .reload(new ClasspathResourceManager("data", List.of(root)));
    }
}
