package server.samurai.client;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1799;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

import samurai.host.Client;
import server.samurai.Host;
import server.samurai.IssenPresentation;
import server.samurai.ParryCounter;
import server.samurai.ParryPresentation;
import server.samurai.Samurai;
import server.samurai.SkillPresentation;
import server.samurai.Visuals;

class ClientEffectsTest {
    static Client katana(String name) {
        var client = Host.client(name);
        client.player.method_31548().method_7394(new class_1799(Samurai.PRACTICE));
        return client;
    }

    static int bursts(Client.Frame frame, int kind) {
        return frame.vertices(p -> p instanceof CrimsonFx.Burst b && b.kind == kind);
    }

    @Test
    void parryGuardAndCounterShowSheathTrailAndSparks() {
        var client = katana("Parrier");
        var me = client.mc.field_1724;
        Host.effect(client.player, Samurai.PARRY);
        ParryPresentation.guard(client.player, 8);
        client.tick();
        assertEquals(0, ParryClient.phase(me));
        // Guarding draws sheath and hilt, each in its own layer.
        assertEquals(2, client.render().players().buffers.keySet().stream().filter(l -> l.texture.method_12832().contains("concrete")).count());
        // A parried hit: the counter blocks at once and strikes the foe in front two ticks later.
        var at = client.player.method_19538();
        Host.join("Parried").method_5859(at.field_1352, at.field_1351, at.field_1350 + 1.5);
        ParryCounter.begin(client.player);
        client.tick();
        assertEquals(1, ParryClient.phase(me));
        assertTrue(ParryFx.active.containsKey(me.method_5628()));
        assertTrue(client.render().vertices(p -> p instanceof ParryFx.Sparks s && !s.impact) > 0);
        client.tick();
        assertTrue(client.render().vertices(p -> p instanceof ParryFx.Sparks s && s.impact) > 0);
        ParryPresentation.interrupt(client.player);
        client.tick();
        assertEquals(-1, ParryClient.phase(me));
    }

    @Test
    void skillCuesDrawCrimsonBurstsAndStanceAuras() {
        var client = katana("Caster");
        var player = client.player;
        // Away from the other tests' players, whose auras would count too.
        player.method_5859(500, 0, 0);
        var at = player.method_19538();
        // Kinds: 1 tenko, 2 full moon, 3 noto, 4 shinto, 5 bushido, 6 heal, 7 hit, 8 noto ready, 9 noto end.
        SkillPresentation.thrust(player, at, at.method_1031(0, 0, 4));
        SkillPresentation.moon(player, 4, 150);
        SkillPresentation.heal(player);
        SkillPresentation.impact(player, Host.join("Dummy"), false);
        Host.effect(player, Samurai.SHINTO);
        SkillPresentation.buff(player, 4);
        Host.effect(player, Samurai.BUSHIDO);
        SkillPresentation.buff(player, 5);
        Host.effect(player, Samurai.NOTO);
        SkillPresentation.buff(player, 3);
        client.tick();
        var before = CrimsonFx.drawn.clone();
        var frame = client.render();
        for (int kind = 1; kind <= 7; kind++) assertTrue(bursts(frame, kind) > 0, "kind " + kind);
        // Noto, Shinto and Bushido each drew twice: their cue's burst and the aura on the player.
        for (int kind = 3; kind <= 5; kind++) assertEquals(2, CrimsonFx.drawn[kind] - before[kind], "kind " + kind);
        for (int i = 0; i < 7; i++) client.tick();
        assertTrue(bursts(client.render(), 8) > 0, "noto ready");
        player.method_6016(Samurai.NOTO);
        client.tick();
        assertTrue(bursts(client.render(), 9) > 0, "noto end");
    }

    @Test
    void issenDashAndImpactBursts() {
        var client = katana("Dasher");
        var player = client.player;
        // The issen dash's cue (kind 2) becomes CrimsonFx's dash burst (kind 10); its hit is a kind 8 ribbon.
        Visuals.emit(player, 2, player.method_19538(), new class_243(0, 0, 1), 8, 0);
        IssenPresentation.impact(player, Host.join("Dummy2"), new class_243(0, 0, 1));
        client.tick();
        var frame = client.render();
        assertTrue(bursts(frame, 10) > 0);
        assertTrue(frame.vertices(p -> p instanceof BladeVfx.Ribbon r && r.kind == 8) > 0);
    }

    @Test
    void interruptEndsTheFollowerAndNoAuraWithoutAMeleeWeapon() {
        var client = Host.client("Stance");
        var player = client.player;
        int id = player.method_5628();
        Host.effect(player, Samurai.NOTO);
        client.tick();
        // Noto alone draws no aura: only a player holding a melee weapon gets a follower.
        assertFalse(CrimsonFx.followers.containsKey(id));
        player.method_31548().method_7394(new class_1799(Samurai.PRACTICE));
        client.tick();
        var follower = CrimsonFx.followers.get(id);
        assertTrue(client.render().vertices(follower::equals) > 0);
        // Kind 0 (an interrupted stance) closes the follower; the next client tick starts a new one.
        SkillPresentation.buff(player, 3);
        SkillPresentation.interrupt(player);
        client.tick();
        assertFalse(follower.isAlive());
        assertNotSame(follower, CrimsonFx.followers.get(id));
    }
}
