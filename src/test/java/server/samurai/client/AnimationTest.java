package server.samurai.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.spell_engine.client.casting.ClientCastController;
import net.spell_engine.internals.SpellHelper;

import org.junit.jupiter.api.Test;

import samurai.host.Client;
import server.samurai.Host;
import server.samurai.Samurai;
import server.samurai.SkillPresentation;
import traben.entity_model_features.EMFAnimationApi;

/** Skills cast on the server play their animations on a watching client; each test stands at its own x. */
class AnimationTest {
    static class_3222 samurai(String name, double x, double z) {
        var p = Host.join(name);
        p.method_5859(x, 0, z);
        p.method_31548().main.set(0, new class_1799(Samurai.PRACTICE));
        return p;
    }

    static Client client(String name, double x) {
        var client = Host.client(name);
        client.player.method_5859(x, 0, 0);
        client.player.method_31548().main.set(0, new class_1799(Samurai.PRACTICE));
        client.tick();
        return client;
    }

    static class_742 seen(Client client, class_3222 p) {
        return (class_742) client.mc.field_1687.method_8469(p.method_5628());
    }

    /** Draws p; the x of each held item vertex (8 per item). */
    static double[] items(Client client, class_742 p) {
        var layers = new class_4597.Layers();
        client.playerRenderer.method_4215(p, 0, 0, new class_4587(), layers, 0);
        return layers.buffers.entrySet().stream().filter(e -> e.getKey().texture.method_12832().contains("atlas"))
                .flatMap(e -> e.getValue().vertices.stream()).mapToDouble(v -> v[0]).toArray();
    }

    static double mean(double[] xs) {
        return Arrays.stream(xs).average().orElseThrow();
    }

    @Test
    void parryAndNotoPosesDrawTheKatanaAndScabbardInsteadOfTheHeldItem() {
        var client = client("Watcher", 2000);
        var guard = samurai("Guard", 2000, 3);
        client.tick();
        var seen = seen(client, guard);
        double idle = mean(items(client, seen));
        long right = ParryClient.rightRenders, left = ParryClient.leftRenders, trails = ParryFx.trailRendered;
        assertNull(SpellHelper.release(guard, Samurai.id("parry"), 1));
        client.tick();
        // parry_ready: one katana, drawn by the mod at parryWeapon on the right arm.
        var ready = items(client, seen);
        assertEquals(8, ready.length);
        assertEquals(right + 1, ParryClient.rightRenders);
        assertNotEquals(idle, mean(ready), 1e-3);
        samurai("Striker", 2000, 5).method_7324(guard);
        client.tick();
        // parry_counter_left: on the left arm, and its parryClock sweeps the trail.
        var counter = items(client, seen);
        assertEquals(8, counter.length);
        assertEquals(left + 1, ParryClient.leftRenders);
        assertTrue(mean(counter) * mean(ready) < 0);
        client.render();
        assertEquals(trails + 1, ParryFx.trailRendered);
        // Better Combat's Bushido attacks name animations that are shipped.
        for (var side : List.of("left", "right"))
            assertNotNull(PlayerAnimationRegistry.getAnimation(Samurai.id("bushido_rising_" + side)));
        // noto_release: the scabbard model and the katana.
        long saya = SkillClient.sayaRenders;
        assertNull(SpellHelper.release(guard, Samurai.id("noto"), 1));
        client.tick();
        assertEquals(16, items(client, seen).length);
        assertEquals(saya + 1, SkillClient.sayaRenders);
    }

    @Test
    void releasesOfTenkoFullMoonAndIssenDrawTheirBladeTrails() {
        var client = client("Trails", 2100);
        var caster = samurai("Releaser", 2100, 3);
        client.tick();
        for (var skill : List.of("tenko", "full_moon", "issen")) {
            assertNull(SpellHelper.release(caster, Samurai.id(skill), 1));
            // The trail follows skillClock through the .27 s window: 5 ticks.
            for (int tick = 1; tick <= 6; tick++) {
                client.tick();
                var follower = CrimsonFx.followers.get(caster.method_5628());
                assertEquals(tick <= 5, client.render().vertices(follower::equals) > 0, skill + " tick " + tick);
            }
        }
        // An interrupted skill (kind 0 cue) stops its pose, and with it the trail.
        var halted = samurai("Halted", 2102, 3);
        client.tick();
        assertNull(SpellHelper.release(halted, Samurai.id("tenko"), 1));
        SkillPresentation.interrupt(halted);
        client.tick();
        assertEquals(0, client.render().vertices(CrimsonFx.followers.get(halted.method_5628())::equals));
    }

    @Test
    void focusPoseLegsFollowTheBodyYawAndTheEntryBlendsFromTheIdlePose() {
        var client = client("Focus", 2200);
        client.player.setRotation(0, -30);
        client.tick();
        var me = client.mc.field_1724;
        me.sneaking = me.onGround = true;
        var model = client.playerRenderer.method_4038();
        items(client, me); // the idle pose, katana in hand
        new ClientCastController(me).startSpellCast(Samurai.id("issen"));
        client.tick();
        items(client, me);
        // The sneaking legs (4 px back) turn with the stance's 0.6 rad body yaw; the arms are on their way from the
        // idle pose to the cast's (the look pitch).
        assertEquals(-1.9 + 4 * Math.sin(.6), model.field_3392.field_3657, 1e-4);
        assertEquals(4 * Math.cos(.6), model.field_3392.field_3655, 1e-4);
        assertTrue(model.field_3401.field_3654 < 0 && model.field_3401.field_3654 > Math.toRadians(-30) / 2);
        // Airborne, the legs take vanilla's pose back whole.
        me.onGround = false;
        items(client, me);
        assertEquals(-1.9f, model.field_3392.field_3657);
    }

    @Test
    void notoLoopKeepsItsFullPitchToTheEndOfEachLoop() {
        var client = client("NotoWatch", 2300);
        var caster = samurai("Noto", 2300, 3);
        caster.setRotation(0, -30);
        client.tick();
        assertNull(SpellHelper.release(caster, Samurai.id("noto"), 1));
        for (int i = 0; i < 18; i++) client.tick();
        var seen = seen(client, caster);
        items(client, seen);
        // 2 of its 20 ticks left: the arms still take the whole look pitch.
        assertEquals(Math.toRadians(-30), client.playerRenderer.method_4038().field_3401.field_3654, 1e-5);
        caster.method_6016(Samurai.NOTO);
        for (int i = 0; i < 3; i++) client.tick();
        items(client, seen);
        // noto_reset played and ended.
        assertEquals(0, client.playerRenderer.method_4038().field_3401.field_3654);
    }

    @Test
    void issenPreviewShowsTheTargetUnderTheCrosshairAsFarAsTheDashHasCharged() {
        var client = client("Aimer", 2400);
        var ahead = samurai("Ahead", 2400, 3);
        samurai("Beside", 2401.2, 3); // in the dash's sweep, off the crosshair
        client.tick();
        var controller = new ClientCastController(client.mc.field_1724);
        controller.startSpellCast(Samurai.id("issen"));
        assertEquals(List.of(), controller.currentTargets());
        for (int i = 0; i < 10; i++) client.tick();
        // Half charged: 4 of the 8 blocks.
        assertEquals(List.of(seen(client, ahead)), controller.currentTargets());
        long previews = CrimsonFx.drawn[11];
        client.render();
        assertEquals(previews + 1, CrimsonFx.drawn[11]);
        for (int i = 0; i < 10; i++) client.tick();
        assertEquals(List.of(), controller.currentTargets());
        // Tenko's thrust line and full moon's arc both reach Beside too; the preview keeps the crosshair's target.
        for (var skill : List.of("tenko", "full_moon")) {
            controller.startSpellCast(Samurai.id(skill));
            assertEquals(List.of(seen(client, ahead)), controller.currentTargets());
        }
    }

    @Test
    void emfAnimationsLeaveTheSkillPoseAlone() {
        var client = client("EmfWatch", 2500);
        var caster = samurai("Emf", 2500, 3);
        caster.setRotation(0, -30);
        client.tick();
        var seen = seen(client, caster);
        var arm = client.playerRenderer.method_4038().field_3401;
        try {
            EMFAnimationApi.packAnimations = root -> root.getAllVanillaPartsByNameEMF().get("right_arm").field_3654 = 2;
            items(client, seen);
            assertEquals(2, arm.field_3654);
            assertNull(SpellHelper.release(caster, Samurai.id("tenko"), 1));
            client.tick();
            items(client, seen);
            assertEquals(Math.toRadians(-30), arm.field_3654, 1e-5);
        } finally {
            EMFAnimationApi.packAnimations = root -> {};
        }
    }
}
