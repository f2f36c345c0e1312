package server.samurai.client;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.junit.jupiter.api.Test;

import server.samurai.CombatData;
import server.samurai.Host;
import server.samurai.ParryPresentation;
import server.samurai.Samurai;
import server.samurai.TreeData;

class ClientStartTest {
    @Test
    void clientTakesTheServerSyncAndDrawsTheSheathOnThePlayer() {
        var client = Host.client("Client");
        var combat = CombatData.values;
        var tree = TreeData.values;
        client.player.method_31548().method_7394(new class_1799(Samurai.PRACTICE));
        ServerPlayNetworking.send(client.player, new ParryPresentation.Motion(client.player.method_5628(), 0));
        client.tick();
        // Decoded from the payloads' bytes: equal to the server's values, but new objects.
        assertNotSame(combat, CombatData.values);
        assertEquals(combat, CombatData.values);
        assertNotSame(tree, TreeData.values);
        assertEquals(tree, TreeData.values);
        // The guard phase shows the sheath layer on the client's copy of the player, holding the katana.
        long before = ParryClient.sheathRenders;
        client.playerRenderer.method_4215(client.mc.field_1724, 0, 0, new class_4587(), new class_4597.Layers(), 0);
        assertEquals(before + 1, ParryClient.sheathRenders);
    }
}
