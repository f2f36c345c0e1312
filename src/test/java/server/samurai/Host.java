package server.samurai;

import java.util.List;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.ClasspathResourceManager;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_5455;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import samurai.host.Server;

/** Boots the stand-in host with the mod once per test JVM, the way the server start does. */
final class Host {
    static final MinecraftServer SERVER = Server.start();

    static class_3222 join(String name) {
        return Server.join(SERVER, name);
    }

    /** Runs the mod's reload listener for one data directory over data/ under the given test root. */
    static void reload(String directory, String root) {
        ResourceManagerHelper.get(class_3264.field_14190).listeners().stream()
                .filter(l -> l.getFabricId().equals(Samurai.id(directory))).findFirst().orElseThrow()
                .reload(new ClasspathResourceManager("data", List.of(root)));
    }

    /** The creative tab's stacks, filled by the mod's entries lambda with the registries' lookup. */
    static List<class_1799> tab() {
        // The class spells come from the spell data (issue 4); until it ships, empty ones stand in.
        for (var s : SamuraiBookIntegration.CLASS_SKILLS)
            if (!SpellRegistry.REGISTRY.method_10250(Samurai.id(s))) class_2378.method_10230(SpellRegistry.REGISTRY, Samurai.id(s), new Spell());
        return class_7923.field_44687.method_10223(Samurai.id("samurai")).entries(new class_1761.class_8128(class_5455.ALL));
    }

    /** The path of a stack's item id, e.g. "iron_katana". */
    static String id(class_1799 stack) {
        return class_7923.field_41178.entryOf(stack.method_7909()).method_40230().orElseThrow().method_29177().method_12832();
    }
}
