// Stand-in host: the dedicated server start. Runs the mod's entrypoints, starts the server with the mod's data,
// lets one operator player join and runs each console line as that player's command.
package samurai.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_1320;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Server {
    public static MinecraftServer start() {
        // Critical Strike registers its attributes at its own start; samurai_rpg finds them by id.
        if (HostLoader.INSTANCE.isModLoaded("critical_strike")) for (var name : List.of("chance", "damage"))
            class_2378.method_47985(class_7923.field_41190, class_2960.method_60655("critical_strike", name), new class_1320("attribute.name.critical_strike." + name, 0, 0, 1000));
        ModJson.read().runEntrypoints();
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
