// Stand-in for Minecraft's PlayerManager (class_3324): joins, disconnects and lists players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID uuid) {
        for (var p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    // Puts the player into its world, syncs data pack contents, then fires JOIN.
    public void join(class_3222 player) {
        players.add(player);
        player.method_51469().spawn(player);
        ServerLifecycleEvents.SYNC_DATA_PACK_CONTENTS.invoker().onSyncDataPackContents(player, true);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.networkHandler, payload -> ServerPlayNetworking.send(player, payload), server);
    }

    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.networkHandler, server);
        players.remove(player);
        player.remove();
    }
}
