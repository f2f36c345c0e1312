/*
 * Tests how the mod's combat code works with Better Combat and Spell Engine on the booted host.
 * Animation and attack request packets go straight to Better Combat's server handlers. Reach and
 * attack blocking are read through Combat and CombatCompat, and set bonus decoding is checked with
 * and without Critical Strike. Tests that need the optional mods gone call
 * HostLoader.setOptionalMods() with no names. Each of them restores the JVM's mod list in a
 * finally block, since every later test shares that list. Each player stands at its own x
 * coordinate, apart from the other tests' players.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;
import java.util.List;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.bettercombat.BetterCombatMod;
import net.bettercombat.network.Packets;
import net.bettercombat.network.ServerNetwork;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_9285;
import net.spell_engine.api.effect.EntityActionsAllowed;
import net.spell_engine.api.item.set.EquipmentSet;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.internals.container.SpellContainerSource;

import org.junit.jupiter.api.Test;

import samurai.host.HostLoader;

class CombatLinksTest {
    @Test
    void animationBeginsASwingAndTheScheduledAttackHitsWithItsNotoBoost() {
        var player = armed("Swinger", 1000);
        var target = Host.join("Dummy");
        Host.effect(player, Samurai.NOTO);
        animate(player, "samurai_rpg:katana_slash_right");
        // Noto is removed as soon as the swing begins, before any hit lands.
        assertFalse(player.method_6059(Samurai.NOTO));
        request(player, target);
        // The request only schedules the attack, so health stays at 20 until the next tick.
        assertEquals(20, target.method_6032());
        Host.SERVER.tick();
        // The hit still carries Noto's 1.5 factor although the effect is already gone; with attack
        // damage 4 the target would end at 20 - 6 = 14.
        assertEquals(20 - 1.5 * hit(player), target.method_6032(), 1e-4);
    }

    @Test
    void stopOrUnnamedAnimationsBeginNoSwingAndAttacksTakeNotoWhenTheyRun() {
        var player = armed("Stopper", 1100);
        var target = Host.join("Dummy2");
        // Here the attack is requested before Noto is given, so Noto is picked up only when the
        // queued attack runs.
        request(player, target);
        Host.effect(player, Samurai.NOTO);
        animate(player, Packets.AttackAnimation.StopSymbol);
        animate(player, "");
        // Neither the stop symbol nor the empty name starts a swing, so Noto survives until the
        // tick.
        assertTrue(player.method_6059(Samurai.NOTO));
        Host.SERVER.tick();
        assertEquals(20 - 1.5 * hit(player), target.method_6032(), 1e-4);
    }

    @Test
    void reachComesFromTheWeaponWithBushidoPresenceAdded() {
        var player = armed("Reacher", 1200);
        // The base reach comes from the iron katana's weapon attributes.
        assertEquals(2.6, Combat.reach(player), 1e-9);
        ((SpellContainerSource.Owner) player).serverSideSpellContainers().put("tree", new SpellContainer(
                SpellContainer.ContentType.CONTAINED, "", "", 0, List.of("samurai_rpg:tree_bushido_presence")));
        // Marking the containers dirty makes the presence passive in the new "tree" container
        // count.
        SpellContainerSource.setDirtyServerSide(player);
        Host.effect(player, Samurai.BUSHIDO);
        // Bushido together with the presence passive adds 1: 2.6 + 1 = 3.6.
        assertEquals(3.6, Combat.reach(player), 1e-9);
        var range = player.method_5996(class_5134.ENTITY_INTERACTION_RANGE);
        try {
            // With no optional mods the weapon's reach no longer applies; 4 is the interaction
            // range attribute's default of 3 plus presence's 1.
            HostLoader.setOptionalMods();
            assertEquals(4, Combat.reach(player), 1e-9);
            range.setBase(30);
            // A base range of 30 is capped, so the result is 16, not 31.
            assertEquals(16, Combat.reach(player));
            player.method_6016(Samurai.BUSHIDO);
            range.setBase(0.2);
            // Without Bushido, a base of 0.2 is raised to the floor of 0.5.
            assertEquals(0.5, Combat.reach(player));
        } finally {
            Host.restoreMods();
        }
    }

    @Test
    void attacksAreDisabledByItemUseWithBetterCombatOrByImpairmentWithout() {
        var player = armed("Blocked", 1300);
        Host.effect(player, Samurai.NOTO);
        player.field_6277 = new class_1799(KatanaVariants.IRON);
        // With Better Combat present, an item in use blocks the swing, so Noto is not consumed.
        animate(player, "samurai_rpg:katana_slash_right");
        assertTrue(player.method_6059(Samurai.NOTO));
        // FORBIDDEN is a shared map, so this entry is cleared in the finally block for later
        // tests.
        EntityActionsAllowed.FORBIDDEN.put(class_1294.field_5918, EnumSet.of(EntityActionsAllowed.Player.ATTACK));
        Host.effect(player, class_1294.field_5918);
        try {
            // Without Better Combat, the item in use no longer matters; only the attack-forbidding
            // effect disables attacks, and removing the effect lifts the block.
            HostLoader.setOptionalMods();
            assertTrue(CombatCompat.attackDisabled(player));
            player.method_6016(class_1294.field_5918);
            assertFalse(CombatCompat.attackDisabled(player));
        } finally {
            Host.restoreMods();
            EntityActionsAllowed.FORBIDDEN.clear();
        }
    }

    @Test
    void fastAttacksLetASecondHitThroughOnlyWithBetterCombatsSetting() {
        var player = armed("Fast", 1400);
        var target = Host.join("Dummy3");
        target.method_5859(1400, 0, 1.5);
        // Two arcs in a row both hit the dummy standing 1.5 blocks ahead while fast attacks are
        // allowed.
        Combat.arc(player, 3, 90, 1);
        Combat.arc(player, 3, 90, 1);
        assertEquals(20 - 2 * hit(player), target.method_6032(), 1e-4);
        // With the setting off, the third arc is held back. The fourth, run with Better Combat
        // absent, is held back too even though the setting is back on. Health therefore still
        // shows two hits.
        BetterCombatMod.config.allow_fast_attacks = false;
        try {
            Combat.arc(player, 3, 90, 1);
            HostLoader.setOptionalMods();
            BetterCombatMod.config.allow_fast_attacks = true;
            Combat.arc(player, 3, 90, 1);
            assertEquals(20 - 2 * hit(player), target.method_6032(), 1e-4);
        } finally {
            Host.restoreMods();
            BetterCombatMod.config.allow_fast_attacks = true;
        }
    }

    @Test
    void crimsonMoonKeepsItsCriticalBonusWithCriticalStrike() {
        // The reload runs with Critical Strike present, so the reserved critical points entry
        // remains the first bonus's only attribute.
        Host.SERVER.reload();
        var bonus = EquipmentSet.REGISTRY.method_10223(Samurai.id("crimson_moon")).bonuses().getFirst();
        assertEquals(List.of(Samurai.id("crimson_moon_critical_points")), ids(bonus.attributes()));
    }

    @Test
    void withoutCriticalStrikeOnlyTheReservedCriticalEntryIsDropped() {
        assertNotNull(Host.SERVER);
        // Three entries: the reserved id under a Critical Strike attribute, another id under
        // Critical Strike, and the reserved id under a vanilla attribute.
        var json = JsonParser.parseString("""
                {"modifiers": [{"type": "critical_strike:damage", "id": "samurai_rpg:crimson_moon_critical_points", "amount": 2,
                "operation": "add_value"}, {"type": "critical_strike:chance", "id": "samurai_rpg:other", "amount": 1,
                "operation": "add_value"}, {"type": "generic.attack_damage", "id": "samurai_rpg:crimson_moon_critical_points",
                "amount": 1, "operation": "add_value"}]}""");
        var codec = EquipmentSet.Bonus.attributesCodec();
        try {
            // Without Critical Strike, only the entry matching both the reserved id and a Critical
            // Strike attribute is removed; the other two keep their order.
            HostLoader.setOptionalMods();
            assertEquals(List.of(Samurai.id("other"), Samurai.id("crimson_moon_critical_points")),
                    ids(codec.decode(JsonOps.INSTANCE, json).getOrThrow().getFirst()));
        } finally {
            Host.restoreMods();
        }
    }

    // A player far from the others, holding an iron katana with its attack damage applied.
    private static class_3222 armed(String name, double x) {
        return SkillsTest.player(name, x, 0, new class_1799(KatanaVariants.IRON));
    }

    private static void animate(class_3222 player, String name) {
        // Delivers an animation packet for the player's own entity id, as if that player's client
        // had sent it.
        ServerNetwork.handleAttackAnimation(new Packets.AttackAnimation(player.method_5628(), false, name), Host.SERVER, player);
    }

    private static void request(class_3222 player, class_3222 target) {
        // Asks to attack the target; the handler schedules the attack rather than hitting at once.
        ServerNetwork.handleAttackRequest(new Packets.C2S_AttackRequest(0, false, new int[]{target.method_5628()}),
                player, player.networkHandler);
    }

    private static double hit(class_3222 player) {
        // The player's current attack damage attribute value, which gives the expected health loss
        // per hit.
        return player.method_45325(class_5134.field_23721);
    }

    private static List<?> ids(class_9285 attributes) {
        // The modifier ids in their stored order, used to compare which entries a load or decode
        // kept.
        return attributes.comp_2393().stream().map(e -> e.comp_2396().comp_2447()).toList();
    }
}
