package server.samurai;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.ClasspathResourceManager;
import net.minecraft.NbtNumber;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import samurai.host.Client;
import samurai.host.HostLoader;
import samurai.host.Server;

/** Boots the stand-in host with the mod once per test JVM, the way the server start does. */
public final class Host {
    public static final MinecraftServer SERVER = Server.start();

    public static class_3222 join(String name) {
        return Server.join(SERVER, name);
    }

    /** The client start's client (client test JVM only), with its player joined as name. */
    public static Client client(String name) {
        return new Client(SERVER, name);
    }

    /** Gives the entity the effect for 200 ticks at amplifier 0, icon shown. */
    public static void effect(class_1309 entity, class_6880<class_1291> effect) {
        entity.method_6092(new class_1293(effect, 200, 0, false, false, true));
    }

    /** Back to the optional mods this test JVM was started with (-Dsamurai.mods). */
    public static void restoreMods() {
        HostLoader.setOptionalMods(System.getProperty("samurai.mods").split(","));
    }

    /** Reloads the server with these test data packs (class path roots) above the mod's data; none restores it. */
    public static void packs(String... roots) {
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

    static byte[] bytes(class_2487 root) throws IOException {
        var out = new ByteArrayOutputStream();
        class_2507.write(root, new DataOutputStream(out));
        return out.toByteArray();
    }

    /** Joins, leaves, replaces the player's save file with root, and joins again. */
    static class_3222 rejoin(String name, class_2487 root) throws IOException {
        var player = join(name);
        SERVER.method_3760().disconnect(player);
        SERVER.method_3760().playerData.put(player.method_5667(), bytes(root));
        return join(name);
    }

    /** A compound from key, value pairs; values are strings, booleans, lists of values, or tags. */
    static class_2487 nbt(Object... pairs) {
        var root = new class_2487();
        for (int i = 0; i < pairs.length; i += 2) root.method_10566((String) pairs[i], tag(pairs[i + 1]));
        return root;
    }

    private static class_2520 tag(Object value) {
        return switch (value) {
            case String s -> class_2519.method_23256(s);
            case Boolean b -> new NbtNumber(1, b ? 1 : 0);
            case List<?> l -> { var list = new class_2499(); l.forEach(e -> list.add(tag(e))); yield list; }
            default -> (class_2520) value;
        };
    }

    /** The creative tab's stacks, filled by the mod's entries lambda with the registries' lookup. */
    static List<class_1799> tab() {
        return class_7923.field_44687.method_10223(Samurai.id("samurai")).entries(new class_1761.class_8128(class_5455.ALL));
    }

    /** The path of a stack's item id, e.g. "iron_katana". */
    static String id(class_1799 stack) {
        return class_7923.field_41178.entryOf(stack.method_7909()).method_40230().orElseThrow().method_29177().method_12832();
    }
}
