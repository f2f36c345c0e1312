// Stand-in host: the dedicated server start. Runs the mod's entrypoints, starts the server with the mod's data,
// lets one operator player join and runs each console line as that player's command.
package samurai.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.puffish.skillsmod.SkillsMod;

public final class Server {
    public static MinecraftServer start() {
        ModJson.read().runEntrypoints();
        // Puffish Skills (when loaded) loads its categories after each data reload.
        if (HostLoader.INSTANCE.isModLoaded("puffish_skills")) ServerLifecycleEvents.END_DATA_PACK_RELOAD.register(
                (server, resources, success) -> SkillsMod.getInstance().reload(server));
        return new MinecraftServer();
    }

    public static class_3222 join(MinecraftServer server, String name) {
        var player = new class_3222(server, server.overworld(), name);
        server.method_3760().join(player);
        return player;
    }

    public static void main(String[] args) throws IOException {
        var server = start();
        var player = join(server, "Player");
        System.out.println("Server started; Player joined. Type commands, e.g. samurai kit");
        var source = new class_2168(player, 4);
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                System.out.println(line + " -> " + server.commands().execute(source, line));
            } catch (CommandSyntaxException e) {
                System.out.println(line + " failed: " + e.getMessage());
            }
            server.tick();
            System.out.println("Inventory: " + player.method_31548().main.stream().filter(s -> !s.method_7960()).toList());
        }
    }
}
