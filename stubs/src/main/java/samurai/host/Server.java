// Stand-in host: the dedicated server start. Applies the mixins, runs the loaded optional mods' own start and the mod's
// entrypoints, starts the server with the mod's data, lets one operator player join and runs each console line as that
// player's command.
package samurai.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1657;
import net.minecraft.class_1320;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.puffish.skillsmod.SkillsMod;
import net.puffish.skillsmod.client.SkillsClientMod;

public final class Server {
    public static MinecraftServer start() {
        try {
            System.out.println("Mixins applied: " + Agent.loadTargets());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A mixin target is missing", e);
        }
        // Critical Strike's own start, when it is loaded: its two attributes.
        if (HostLoader.INSTANCE.isModLoaded("critical_strike"))
            for (var name : List.of("chance", "damage"))
                class_2378.method_47985(class_7923.field_41190, class_2960.method_60655("critical_strike", name),
                        new class_1320("attribute.name.critical_strike." + name, 0, 0, 1000));
        System.out.println("Entrypoints ran: " + ModJson.read().runEntrypoints());
        // Puffish Skills (when loaded) loads its categories after each data reload and updates a joining player's rewards;
        // on the client its own client start registers its receivers.
        if (HostLoader.INSTANCE.isModLoaded("puffish_skills")) {
            ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> SkillsMod.getInstance().reload(server));
            ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> SkillsMod.getInstance().onPlayerJoin(handler.field_14140));
            if (Agent.CLIENT) new SkillsClientMod().onInitializeClient();
        }
        // The client's language: every assets/<ns>/lang/en_us.json.
        if (Agent.CLIENT) class_2588.loadLanguage();
        var server = new MinecraftServer();
        System.out.println("Data pack loaded by the reload listeners "
                + ResourceManagerHelper.get(class_3264.field_14190).listeners().stream().map(l -> l.getFabricId()).toList());
        return server;
    }

    public static class_3222 join(MinecraftServer server, String name) {
        var player = new class_3222(server, server.overworld(), name);
        server.method_3760().join(player);
        return player;
    }

    public static void main(String[] args) throws IOException {
        var server = start();
        var player = join(server, "Player");
        console(server, player, player, server::tick);
    }

    // Both starts: each console line runs as the player's command, then the game ticks and the inventory
    // of `shown` (the server's player, or the client's copy of it) is printed.
    static void console(MinecraftServer server, class_3222 player, class_1657 shown, Runnable tick) throws IOException {
        System.out.println(player.name + " joined. Type commands, e.g. samurai kit");
        var source = new class_2168(player, 4);
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                System.out.println(line + " -> " + server.commands().execute(source, line));
            } catch (CommandSyntaxException e) {
                System.out.println(line + " failed: " + e.getMessage());
            }
            tick.run();
            System.out.println("Inventory: " + shown.method_31548().main.stream().filter(s -> !s.method_7960()).toList());
        }
    }
}
