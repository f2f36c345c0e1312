// Stand-in host: Fabric Loader's view of the loaded mods. The mod and its hard dependencies are always loaded;
// which optional mods count as loaded is a setting (-Dsamurai.mods=a,b or setOptionalMods), so tests can run both branches.
package samurai.host;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class HostLoader implements FabricLoader {
    private static volatile Set<String> optional = Set.copyOf(Arrays.asList(
            System.getProperty("samurai.mods", "").strip().split("\\s*,\\s*")));
    public static final HostLoader INSTANCE = new HostLoader();
    private final Set<String> always = new HashSet<>();

    private HostLoader() {
        ModJson mod = ModJson.read();
        always.add(mod.id);
        always.addAll(mod.depends);
    }

    public static void setOptionalMods(String... ids) {
        optional = Set.copyOf(Arrays.asList(ids));
    }

    @Override
    public boolean isModLoaded(String id) {
        return always.contains(id) || optional.contains(id);
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return isModLoaded(id) ? Optional.of(() -> id) : Optional.empty();
    }
}
