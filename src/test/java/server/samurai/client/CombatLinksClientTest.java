/*
 * Drives the client side of the Samurai combat hooks through a live test host. With Bushido on, an
 * iron katana's combo swaps in rising left and right slashes whose attack box rolls 20 degrees
 * each way, its main-hand first-person trails are moved and tinted, and Crimson Moon set bonuses
 * get their own tooltip lines. swordsman sets up a client that has already ticked; tilt and trail
 * ask Better Combat for the current attack's box or trail, and bonuses and lines read Spell
 * Engine's registry and tooltip text. Tests that switch optional mods or the camera view put them
 * back in finally blocks.
 */
package server.samurai.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.api.fx.ParticlePlacement;
import net.bettercombat.api.fx.TrailAppearance;
import net.bettercombat.client.collision.TargetFinder;
import net.bettercombat.client.particle.SlashParticleUtil;
import net.bettercombat.logic.PlayerAttackHelper;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5498;
import net.minecraft.class_746;
import net.spell_engine.api.item.set.EquipmentSet;
import net.spell_engine.api.item.set.EquipmentSetTooltip;

import org.junit.jupiter.api.Test;

import samurai.host.Client;
import samurai.host.HostLoader;
import server.samurai.Host;
import server.samurai.KatanaVariants;
import server.samurai.Samurai;
import server.samurai.SamuraiArmor;

class CombatLinksClientTest {
    /**
     * The y part of a box's x axis after a 20 degree roll, sin 20° ≈ 0.342: the left rising slash
     * gives −SIN20, the right one +SIN20, and an untilted box gives 0.
     */
    private static final double SIN20 = Math.sin(Math.toRadians(20));
    /**
     * Every spawned trail gets this as the weapon's own look, so assertSame against it shows a
     * trail left as it was.
     */
    private static final TrailAppearance WHITE = new TrailAppearance(new TrailAppearance.Part(0xFFFFFFC8L, false), null);

    @Test
    void bushidoTurnsTheKatanaComboIntoRisingSlashesWithTiltedHitboxes() {
        // Each test stands its swordsman at its own x, 100 blocks from the others, far outside the
        // 2.6 attack range used below.
        var client = swordsman("Ronin", 3000);
        var target = Host.join("Straw");
        // The target stands 1.5 along z from the player, inside the 2.6 range; the tick lets the
        // client see it there.
        target.method_5859(3000, 0, 1.5);
        client.tick();
        var player = client.mc.field_1724;
        var left = PlayerAttackHelper.getCurrentAttack(player, 0).attack();
        var right = PlayerAttackHelper.getCurrentAttack(player, 1).attack();
        assertEquals(List.of("samurai_rpg:bushido_rising_left", "samurai_rpg:bushido_rising_right"), List.of(left.animation(), right.animation()));
        var found = TargetFinder.findAttackTargetResult(player, null, left, 2.6);
        assertEquals(List.of(target.method_5628()), found.entities().stream().map(class_1297::method_5628).toList());
        assertEquals(-SIN20, found.obb().axisX.field_1351, 1e-9);
        assertEquals(SIN20, tilt(player, right), 1e-9);
    }

    @Test
    void withoutBushidoTheWeaponsOwnAttackAndHitboxStand() {
        var player = swordsman("Ashigaru", 3100).mc.field_1724;
        var rising = PlayerAttackHelper.getCurrentAttack(player, 0).attack();
        player.method_6016(Samurai.BUSHIDO);
        // The rising attack fetched while Bushido was on now gets an untilted box, so the tilt
        // follows the player's current effects, not the attack object.
        assertEquals(0, tilt(player, rising));
        var own = PlayerAttackHelper.getCurrentAttack(player, 0).attack();
        assertEquals("samurai_rpg:katana_slash_right", own.animation());
        // Bushido goes back on the server's player only; with no client tick the client's copy
        // still lacks it, so the own attack stays untilted.
        Host.effect(player, Samurai.BUSHIDO);
        assertEquals(0, tilt(player, own));
    }

    @Test
    void bushidoTrailIsTintedRedAndMovedForTheFirstPersonView() {
        var client = swordsman("Kensei", 3200);
        var player = client.mc.field_1724;
        var trail = trail(player, 0, false);
        // The first-person move: y lowered by a further 0.05 and z pushed out 0.6.
        assertEquals(new ParticlePlacement("slash180", 0, -0.1f - 0.05f, 0.6f, 0, -30, 20), trail.placement());
        assertEquals(new TrailAppearance.Part(0xFF3030FAL, true), trail.appearance().primary);
        assertNull(trail.appearance().secondary);
    }

    @Test
    void onlyFirstPersonMainHandTrailsAreMovedAndOnlyBushidoKatanasTinted() {
        var client = swordsman("Monk", 3300);
        var player = client.mc.field_1724;
        assertEquals(0.6f, trail(player, 1, false).placement().z_addition());
        // The offhand trail, though spawned with Bushido on, is neither moved nor tinted: it keeps
        // the very WHITE object.
        assertEquals(0, trail(player, 1, true).placement().z_addition());
        assertSame(WHITE, SlashParticleUtil.SPAWNED.getLast().appearance());
        try {
            // In view field_26665 even the main-hand trail stays put; finally resets field_26664,
            // the view the other trail tests expect.
            client.mc.field_1690.perspective = class_5498.field_26665;
            assertEquals(0, trail(player, 0, false).placement().z_addition());
        } finally {
            client.mc.field_1690.perspective = class_5498.field_26664;
        }
    }

    @Test
    void crimsonMoonBonusesShowCriticalLinesSetSpellAndNoteWithoutCriticalStrike() {
        var player = Host.client("Tailor").mc.field_1724;
        var crimson = new class_1799(SamuraiArmor.SETS.get("crimson_moon").getFirst());
        var bonuses = bonuses("crimson_moon");
        // For a Crimson Moon piece the 2-piece line shows critical damage as a percent, where
        // Spell Engine's own line, seen in the next test, has none.
        assertEquals(List.of("2 pieces: ", " +2% Critical Damage"), lines(player, crimson, bonuses.get(0)));
        assertEquals(List.of("4 pieces: Bonus for wearing the Crimson Moon set."), lines(player, crimson, bonuses.get(1)));
        try {
            // The reload after switching optional mods rebuilds the set bonuses, which is why they
            // are fetched again before the next checks.
            HostLoader.setOptionalMods();
            Host.SERVER.reload();
            bonuses = bonuses("crimson_moon");
            assertEquals(List.of("2 pieces: ", " Requires Critical Strike."), lines(player, crimson, bonuses.get(0)));
            assertEquals(1, lines(player, crimson, bonuses.get(1)).size());
        } finally {
            Host.restoreMods();
            // Reloading after the restore lets later tests see bonuses built with all mods.
            Host.SERVER.reload();
        }
    }

    @Test
    void otherStacksAndNoPlayerKeepSpellEnginesText() {
        var player = Host.client("Tailor2").mc.field_1724;
        var crimson = new class_1799(SamuraiArmor.SETS.get("crimson_moon").getFirst());
        var bonus = bonuses("crimson_moon").getFirst();
        assertEquals(List.of("2 pieces: ", " +2 Critical Damage"), lines(player, new class_1799(KatanaVariants.IRON), bonus));
        assertEquals(List.of("2 pieces: ", " +2 Critical Damage"), lines(null, crimson, bonus));
    }

    // A client whose player stands at x, holding an iron katana with Bushido on (as after a cast).
    private static Client swordsman(String name, double x) {
        var client = Host.client(name);
        client.player.method_5859(x, 0, 0);
        client.player.equipStack(class_1304.field_6173, new class_1799(KatanaVariants.IRON));
        // Bushido on the server's player reaches the client's copy with the next tick.
        Host.effect(client.player, Samurai.BUSHIDO);
        client.tick();
        return client;
    }

    private static double tilt(class_746 player, WeaponAttributes.Attack attack) {
        return TargetFinder.findAttackTargetResult(player, null, attack, 2.6).obb().axisX.field_1351;
    }

    private static SlashParticleUtil.Trail trail(class_746 player, int combo, boolean offhand) {
        var attack = PlayerAttackHelper.getCurrentAttack(player, combo).attack();
        SlashParticleUtil.spawnParticles(player, offhand, 2.6f, attack.trails(), WHITE);
        return SlashParticleUtil.SPAWNED.getLast();
    }

    private static List<EquipmentSet.Bonus> bonuses(String set) {
        return EquipmentSet.REGISTRY.method_10223(Samurai.id(set)).bonuses();
    }

    private static List<String> lines(class_746 player, class_1799 stack, EquipmentSet.Bonus bonus) {
        return EquipmentSetTooltip.bonusText(player, stack, bonus, true).stream().map(class_2561::getString).toList();
    }
}
