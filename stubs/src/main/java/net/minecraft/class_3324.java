// Stand-in for Minecraft's PlayerManager (class_3324): joins, disconnects, respawns and lists players; saves their data.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    // The world's playerdata folder: each player's saved NBT as binary NBT, by UUID.
    public final Map<UUID, byte[]> playerData = new HashMap<>();
    // Saves are written at the current version, so the stand-in fixer has no fixes to run (and needs no NBT ops).
    private static final DataFixer FIXER = new DataFixer() {
        public <T> Dynamic<T> update(String type, Dynamic<T> input, int version, int newVersion) { return input; }
    };

    public class_3324(MinecraftServer server) { this.server = server; }

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID uuid) {
        for (var p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    // Loads the player's saved data through the data fixer, puts the player into its world, syncs data pack contents, then fires JOIN.
    public void join(class_3222 player) {
        var saved = playerData.get(player.method_5667());
        if (saved != null) {
            try {
                var nbt = class_2507.method_10625(new DataInputStream(new ByteArrayInputStream(saved)), new class_2505());
                player.readNbt((class_2487) class_4284.PLAYER.method_48129(FIXER, new Dynamic<class_2520>(null, nbt), 3955, 3955).getValue());
            } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        players.add(player);
        player.method_51469().spawn(player);
        ServerLifecycleEvents.SYNC_DATA_PACK_CONTENTS.invoker().onSyncDataPackContents(player, true);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.networkHandler, payload -> ServerPlayNetworking.send(player, payload), server);
    }

    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.networkHandler, server);
        var bytes = new ByteArrayOutputStream();
        try { class_2507.write(player.writeNbt(new class_2487()), new DataOutputStream(bytes)); } catch (IOException e) { throw new UncheckedIOException(e); }
        playerData.put(player.method_5667(), bytes.toByteArray());
        players.remove(player);
        player.remove();
    }

    // Respawn after death (alive false) or return from the End (alive true): a new player object replaces the old one.
    public class_3222 respawn(class_3222 old, boolean alive) {
        var player = new class_3222(server, server.overworld(), old.name);
        player.method_14203(old, alive);
        old.method_51469().removeEntity(old);
        old.remove();
        players.set(players.indexOf(old), player);
        player.method_51469().spawn(player);
        return player;
    }
}
