/*
 * Starts a client through Host and checks what it does with server payloads. The data syncs
 * replace the ArmorData, WeaponData, CombatData and TreeData values with equal but new objects,
 * while malformed payloads leave all four untouched and spawn no effect particles. Rendering the
 * player after a Motion payload counts one sheath render, and each armour tier resolves its four
 * pieces to a single renderer.
 */
package server.samurai.client;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_8710;
import net.rpg_foundation.armor_api.client.ArmorRenderers;

import org.junit.jupiter.api.Test;

import server.samurai.ArmorData;
import server.samurai.CombatData;
import server.samurai.Host;
import server.samurai.ParryEffects;
import server.samurai.ParryPresentation;
import server.samurai.Samurai;
import server.samurai.SamuraiArmor;
import server.samurai.SkillPresentation;
import server.samurai.TreeData;
import server.samurai.Visuals;
import server.samurai.WeaponData;

class ClientStartTest {
    @Test
    void clientTakesTheServerSyncAndDrawsTheSheathOnThePlayer() {
        var client = Host.client("Client");
        // References are taken before the tick, so the assertions after it can tell new objects
        // from the originals.
        var armor = ArmorData.values;
        var weapon = WeaponData.values;
        var combat = CombatData.values;
        var tree = TreeData.values;
        client.player.method_31548().method_7394(new class_1799(Samurai.PRACTICE));
        // A Motion payload with phase 0, delivered on the tick below, puts the client's copy in
        // the guard phase that the render checks.
        ServerPlayNetworking.send(client.player, new ParryPresentation.Motion(client.player.method_5628(), 0));
        client.tick();
        // Decoded from the payloads' bytes: equal to the server's values, but new objects.
        assertNotSame(armor, ArmorData.values);
        assertEquals(armor, ArmorData.values);
        assertNotSame(weapon, WeaponData.values);
        assertEquals(weapon, WeaponData.values);
        assertNotSame(combat, CombatData.values);
        assertEquals(combat, CombatData.values);
        assertNotSame(tree, TreeData.values);
        assertEquals(tree, TreeData.values);
        // The guard phase shows the sheath layer on the client's copy of the player, holding the katana.
        long before = ParryClient.sheathRenders;
        client.playerRenderer.method_4215(client.mc.field_1724, 0, 0, new class_4587(), new class_4597.Layers(), 0);
        assertEquals(before + 1, ParryClient.sheathRenders);
    }

    @Test
    void malformedPayloadsChangeNothing() {
        var client = Host.client("Garbled");
        client.tick();
        // Taken after a first tick, so these are the values the sync has already delivered.
        var values = List.of(ArmorData.values, WeaponData.values, CombatData.values, TreeData.values);
        int id = client.player.method_5628();
        var nan = new class_243(Double.NaN, 0, 0);
        // Each payload carries bad data, such as an unfinished or wrong-shaped JSON text, a
        // negative third_attack_count, or a NaN vector in a cue or burst.
        for (var payload : List.<class_8710>of(new ArmorData.Sync("{"), new WeaponData.Sync("[]"), new CombatData.Sync("{}"),
                new TreeData.Sync("{\"third_attack_count\": -1}"), new SkillPresentation.Cue(id, 1, nan, nan, 4, 90, 0),
                new Visuals.Burst(9, class_243.field_1353, nan, 4, 90), new ParryEffects.Cue(id, 3, class_243.field_1353, 0)))
            ServerPlayNetworking.send(client.player, payload);
        client.tick();
        var after = List.of(ArmorData.values, WeaponData.values, CombatData.values, TreeData.values);
        // assertSame, not assertEquals: a rejected payload must not even swap in an equal copy.
        for (int i = 0; i < 4; i++) assertSame(values.get(i), after.get(i));
        // Only the followers of players holding a katana are drawn; no cue made an effect.
        assertTrue(client.mc.field_1713.particles.stream().allMatch(CrimsonFx.Follow.class::isInstance));
    }

    @Test
    void eachArmourTierHasOneRendererForItsFourPieces() {
        Host.client("Wearer");
        var renderers = SamuraiArmor.TIERS.stream().map(tier -> {
            // distinct over the renderers, so all four pieces of a tier must map to one.
            var pieces = SamuraiArmor.SETS.get(tier).stream().map(ArmorRenderers::get).distinct().toList();
            assertEquals(4, SamuraiArmor.SETS.get(tier).size());
            assertEquals(1, pieces.size(), tier);
            // Only the Crimson Moon set glows.
            assertEquals(tier.equals("crimson_moon"), pieces.getFirst().glow, tier);
            assertTrue(pieces.getFirst().texture.method_12832().contains(tier));
            return pieces.getFirst();
        }).distinct().count();
        // Across the tiers the renderers are distinct again, so five tiers yield five different
        // renderers and no two share one.
        assertEquals(5, renderers);
    }
}
