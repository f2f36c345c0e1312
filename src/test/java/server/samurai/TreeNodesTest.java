/*
 * Runs each skill-tree scenario twice, once with the nodes granted and once without, and asserts
 * the number each case should reach. own writes the listed nodes into the player's tree spell
 * container, and own(p) with no names strips them all. The other helpers read back effect time,
 * attribute modifiers, cooldowns and whether a hit was taken. Each player stands at its own x, and
 * tests that swap TreeData.values or the mod list put them back in a finally block.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;
import static server.samurai.SkillsTest.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.combat_roll.api.event.ServerSideRollEvents;
import net.minecraft.class_1280;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8103;
import net.minecraft.class_8109;
import net.minecraft.class_8110;
import net.puffish.skillsmod.api.SkillsAPI;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.internals.container.SpellContainerSource;

import org.junit.jupiter.api.Test;

import samurai.host.HostLoader;

/** Each node owned and not owned, started as play starts it; players stand 10 blocks apart from x = 2000. */
class TreeNodesTest {
    /**
     * Iterated owned first, then not owned; each loop picks its x and every expected value from
     * this flag.
     */
    static final boolean[] BOTH = { true, false };

    /** Gives p exactly these nodes, as the tree's reward container does. */
    static class_3222 own(class_3222 p, String... nodes) {
        ((SpellContainerSource.Owner) p).serverSideSpellContainers().put("tree", new SpellContainer(SpellContainer.ContentType.CONTAINED,
                "", "", 0, Arrays.stream(nodes).map(n -> "samurai_rpg:tree_" + n).toList()));
        // Runs after the put; the list holds each name prefixed with samurai_rpg:tree_, and own(p)
        // with no names leaves it empty.
        SpellContainerSource.setDirtyServerSide(p);
        return p;
    }

    /**
     * Returns the time left on the instance method_6112 returns, or 0 when there is none, so
     * unowned cases can simply assert 0.
     */
    static int left(class_1309 e, class_6880<class_1291> effect) {
        var instance = e.method_6112(effect);
        return instance == null ? 0 : instance.method_5584();
    }

    static double modifier(class_1309 e, class_6880<class_1320> attribute, String id) {
        var m = e.method_5996(attribute).method_6199(Samurai.id(id));
        return m == null ? 0 : m.comp_2449();
    }

    static boolean hurt(class_1309 e, float amount) {
        // Cleared before every call, the same reset the issen test makes by hand before its bypass
        // hit, so consecutive hurt calls each reach method_5643 with it at 0.
        e.field_6008 = 0;
        return e.method_5643(e.method_48923().method_48802(null), amount);
    }

    static int cooldown(class_3222 p, String spell) {
        return ((SpellCaster.Player) p).getCooldownManager().getCooldownDuration(SpellRegistry.REGISTRY.method_55841(Samurai.id(spell)).orElseThrow());
    }

    @Test
    void issenLightCancelsHitsAndAnIssenKillRefundsPartOfItsCooldown() {
        // Builds a damage type under the id bypass, tagged with class_8103.field_42242; it is
        // asserted to land whether or not issen_light is owned, unlike the plain hit from hurt.
        var bypass = class_8109.INSTANCE.create(class_5321.method_29179(class_7924.DAMAGE_TYPE, Samurai.id("bypass")), null);
        ((class_6880.class_6883<class_8110>) bypass.type()).tags.add(class_8103.field_42242);
        for (boolean owned : BOTH) {
            var p = samurai("issen" + owned, owned ? 2000 : 2010);
            if (owned) own(p, "issen_light", "issen_chain");
            var prey = mob(p.method_23317(), 2);
            // At 1 health the mob dies to the cast, and that kill is what cuts the issen cooldown
            // from 200 to 150 when owned.
            prey.setHealth(1);
            assertNull(cast(p, "issen", 1));
            assertFalse(prey.method_5805());
            assertEquals(owned ? 150 : 200, cooldown(p, "issen"));
            assertEquals(owned ? 10 : 0, left(p, Samurai.TREE_LIGHT));
            assertEquals(!owned, hurt(p, 4));
            p.field_6008 = 0;
            assertTrue(p.method_5643(bypass, 4));
            // From 20, the owned player took only the 4-point bypass hit (16), and the unowned one
            // took both hits (20 - 4 - 4 = 12).
            assertEquals(owned ? 16 : 12, p.method_6032());
        }
        // Unlocked in the class tab, the node acts again after the player leaves and joins as a new player object.
        var p = samurai("issenRejoin", 2020);
        // Unlocks the node through the class skill data instead of own, then rejoins under the
        // same name, so the cast on the new player object shows the node is read back from that
        // data.
        SkillsAPI.importPlayerData(p, Host.nbt("categories", Host.nbt("skill_tree_rpgs:class_skills",
                Host.nbt("unlocked_skills", List.of("samurai_rpg:tree_issen_light")))));
        Host.SERVER.method_3760().disconnect(p);
        p = samurai("issenRejoin", 2020);
        assertNull(cast(p, "issen", 1));
        assertEquals(10, left(p, Samurai.TREE_LIGHT));
    }

    @Test
    void notoNodesRaiseTheBoostShortenTheCastAndSoftenHits() {
        for (boolean owned : BOTH) {
            var p = samurai("noto" + owned, owned ? 2100 : 2110);
            if (owned) own(p, "noto_mastery", "noto_focus", "noto_still");
            assertNull(cast(p, "noto", 1));
            hurt(p, 10);
            // From 20, the owned player lost 9 of the 10-point hit and the unowned one lost all
            // 10.
            assertEquals(owned ? 11 : 10, p.method_6032(), 1e-4);
            assertEquals(owned ? 17 : 20, SpellHelper.startCasting(p, Samurai.id("issen")).length());
            var target = mob(p.method_23317() + 3, 0);
            p.method_7324(target);
            assertEquals((owned ? 2 : 1.5) * power(p), lost(target), 1e-4);
            // 17 ticks fully charge the owned 17-tick cast, but leave the unowned cast at 17 of
            // its 20 ticks.
            for (int i = 0; i < 17; i++) Host.SERVER.tick();
            assertNull(SpellHelper.release(p)); // charged by 17 ticks of the cast time
            // The released value scales with charge: 8 when full, and 8 × 17 / 20 = 6.8 after 17
            // of 20 ticks.
            assertEquals(owned ? 8 : 6.8, p.method_23321(), 1e-5);
        }
    }

    @Test
    void shintoWindShieldsWhileItLastsAndShintoPeaceShortensHarm() {
        for (boolean owned : BOTH) {
            var p = samurai("shinto" + owned, owned ? 2200 : 2210);
            if (owned) own(p, "shinto_wind", "shinto_peace");
            p.method_5996(class_5134.field_45124).setBase(4);
            p.method_6073(4); // absorption from elsewhere stays
            p.method_6092(new class_1293(WeaponPassives.IGNITE, 200, 0, false, true, true));
            assertNull(cast(p, "shinto_mekkyaku", 1));
            // Owned, the 200 ticks of ignite drop to 140, a factor of 0.7 that the later 100-tick
            // ignite repeats as 70.
            assertEquals(owned ? 140 : 200, left(p, WeaponPassives.IGNITE));
            assertEquals(owned ? left(p, Samurai.SHINTO) : 0, left(p, Samurai.TREE_WIND));
            // The 4 set above stays, and the wind adds 5 on top: 9 owned, 4 not.
            assertEquals(owned ? 9 : 4, p.method_6067());
            p.method_6016(WeaponPassives.IGNITE);
            p.method_6092(new class_1293(WeaponPassives.IGNITE, 100, 0, false, true, true));
            assertEquals(owned ? 70 : 100, left(p, WeaponPassives.IGNITE));
            p.method_6016(WeaponPassives.IGNITE);
            hurt(p, 2);
            assertEquals(owned ? 7 : 2, p.method_6067());
            // With every node taken away, the next tick drops the wind's remaining 3 (7 - 4) and
            // keeps the 4 from elsewhere; the unowned player's 2 is untouched.
            own(p);
            Host.SERVER.tick();
            assertEquals(owned ? 4 : 2, p.method_6067());
            assertFalse(p.method_6059(Samurai.TREE_WIND));
        }
    }

    @Test
    void bushidoNodesScaleItReachFurtherAndMakeItReckless() {
        for (boolean owned : BOTH) {
            var p = samurai("bushido" + owned, owned ? 2300 : 2310);
            if (owned) own(p, "bushido_mastery", "bushido_presence", "bushido_reckless");
            double reach = p.method_55755();
            assertNull(cast(p, "bushido", 1));
            assertEquals(owned ? 300 : 600, left(p, Samurai.BUSHIDO));
            // The nodes raise the damage modifier by a factor of 1.2: 0.07 × 1.2 = 0.084.
            assertEquals(owned ? 0.084 : 0.07, modifier(p, class_5134.field_23721, "attack_damage"), 1e-9);
            assertEquals(reach + (owned ? 1 : 0), p.method_55755(), 1e-9);
            assertEquals(owned ? 0.15 : 0, modifier(p, class_5134.field_23723, "tree_reckless"), 1e-9);
            hurt(p, 4);
            // Reckless costs extra: a 4-point hit takes 6 owned (20 to 14) and 4 not (20 to 16).
            assertEquals(owned ? 14 : 16, p.method_6032(), 1e-4);
        }
    }

    @Test
    void disciplineFollowsIssenTenkoFullMoonAndTheParryCounterOncePerCooldown() {
        // x grows by 10 before each player, so the eight players stand at 2410 through 2480.
        int x = 2400;
        for (boolean owned : BOTH)
            for (String skill : List.of("issen", "tenko", "full_moon", "parry")) {
                var p = samurai("discipline" + owned + skill, x += 10);
                if (owned) own(p, "discipline");
                assertNull(cast(p, skill, 1));
                if (skill.equals("parry")) player("striker" + owned, x, 2, null).method_7324(p);
                assertEquals(owned ? 80 : 0, left(p, Samurai.TREE_DISCIPLINE), skill);
                Host.SERVER.tick();
                assertEquals(owned ? 0.1 : 0, modifier(p, class_5134.field_23719, "tree_discipline"), 1e-9);
                hurt(p, 10);
                assertEquals(owned ? 12 : 10, p.method_6032(), 1e-4);
                p.method_6016(Samurai.TREE_DISCIPLINE);
                // With the effect removed, a different skill cast at once must not grant it again,
                // so the node acts once per cooldown. Tenko is followed by issen, and every other
                // skill by tenko.
                assertNull(cast(p, skill.equals("tenko") ? "issen" : "tenko", 1));
                assertFalse(p.method_6059(Samurai.TREE_DISCIPLINE));
            }
    }

    @Test
    void heatedBladeHeatsTheSwingAfterCountMinusOneOrEverySwingWithACountOfOne() {
        var values = TreeData.values;
        try {
            for (double count : new double[] { 3, 1 }) {
                // This is a copy with only third_attack_count changed; TreeData.values is replaced
                // rather than edited, so the saved map stays intact for the finally block.
                var changed = new HashMap<>(values);
                changed.put("third_attack_count", count);
                TreeData.values = changed;
                for (boolean owned : BOTH) {
                    var p = samurai("heated" + count + owned, (int) (2500 + 10 * count) + (owned ? 0 : 5));
                    if (owned) own(p, "heated_blade");
                    for (int swing = 1; swing <= 3; swing++) {
                        var target = mob(p.method_23317(), 1.5);
                        p.method_7324(target);
                        // With count 3 only swing 3 deals 1.3 × power; with count 1 every owned
                        // swing does.
                        assertEquals(power(p) * (owned && (count == 1 || swing == 3) ? 1.3 : 1), lost(target), 1e-4);
                        // With count 3 the 40-tick effect is present right after swing 2 (count
                        // minus one); with count 1 none is left after any swing.
                        assertEquals(owned && count == 3 && swing == 2 ? 40 : 0, left(p, Samurai.TREE_HEATED_BLADE));
                    }
                }
            }
        } finally {
            TreeData.values = values;
        }
    }

    @Test
    void tenkoPierceIgnoresArmourAndMoonGreatWidensFullMoon() {
        for (boolean owned : BOTH) {
            double x = owned ? 2600 : 2610;
            var p = samurai("pierce" + owned, x);
            if (owned) own(p, "tenko_pierce", "moon_great");
            var armoured = mob(x, 3);
            armoured.method_5996(class_5134.field_23724).setBase(10);
            assertNull(cast(p, "tenko", 1));
            // The expected loss comes from the same class_1280.method_5496 call on twice the
            // player's power, taking 10 as the armour value unowned and 7 owned.
            assertEquals(class_1280.method_5496(armoured, (float) (2 * power(p)), null, owned ? 7 : 10, 0), lost(armoured), 1e-4);
            // A mob at (x + at, at) lies at × sqrt(2) = reach × moonReach × 1.2 from the player,
            // 45 degrees aside, so only the widened full moon reaches it.
            double at = Combat.reach(p) * CombatData.values.moonReach() * 1.2 * Math.sqrt(0.5); // 45 degrees aside
            var edge = mob(x + at, at);
            assertNull(cast(p, "full_moon", 1));
            assertEquals(owned, lost(edge) > 0);
        }
    }

    @Test
    void sunriseGrantsCriticalPointsWhenHealthCrossesItsShareOnlyWithCriticalStrike() {
        var mods = System.getProperty("samurai.mods").split(",");
        var chance = Samurai.Bushido.crit("chance");
        try {
            for (int i = 0; i < 3; i++) { // owned, not owned, owned without critical_strike
                // Only the third round drops critical_strike, and it stays off until the finally
                // block.
                if (i == 2) HostLoader.setOptionalMods(Arrays.stream(mods).filter(m -> !m.equals("critical_strike")).toArray(String[]::new));
                var p = samurai("sunrise" + i, 2700 + 10 * i);
                if (i != 1) own(p, "sunrise");
                p.method_5996(chance).setBase(5);
                hurt(p, 14); // 6 is not below 20 * 0.3
                assertFalse(p.method_6059(Samurai.TREE_SUNRISE));
                // One more point takes health from 6 to 5, below 20 × 0.3, so the node fires on
                // the next tick.
                hurt(p, 1);
                Host.SERVER.tick();
                // Only round 0 gets 99 ticks of the effect and a crit_chance modifier of 2; round
                // 2 owns the node but gets neither without critical_strike.
                assertEquals(i == 0 ? 99 : 0, left(p, Samurai.TREE_SUNRISE));
                assertEquals(i == 0 ? 2 : 0, modifier(p, chance, "crit_chance"), 1e-9);
            }
        } finally {
            Host.restoreMods();
        }
    }

    @Test
    void aRollCutsNotoAndIssenCooldownsAndGrantsFlowOncePerCooldown() {
        for (boolean owned : BOTH) {
            var p = samurai("roll" + owned, owned ? 2800 : 2810);
            if (owned) own(p, "retreat", "flow");
            cast(p, "noto", 1);
            cast(p, "issen", 1);
            ServerSideRollEvents.playerStartRolling(p, class_243.field_1353);
            // The roll takes 20 ticks off each cooldown: noto 240 to 220, issen 200 to 180.
            assertEquals(owned ? 220 : 240, cooldown(p, "noto"));
            assertEquals(owned ? 180 : 200, cooldown(p, "issen"));
            Host.SERVER.tick();
            assertEquals(owned ? 59 : 0, left(p, Samurai.TREE_FLOW));
            assertEquals(owned ? 0.1 : 0, modifier(p, class_5134.field_23721, "tree_flow_damage"), 1e-9);
            assertEquals(owned ? 0.1 : 0, modifier(p, class_5134.field_23723, "tree_flow_speed"), 1e-9);
            p.method_6016(Samurai.TREE_FLOW);
            // A second roll within the flow cooldown does not grant the effect again.
            ServerSideRollEvents.playerStartRolling(p, class_243.field_1353);
            assertFalse(p.method_6059(Samurai.TREE_FLOW));
        }
    }

    @Test
    void upkeepDropsEffectsOfLostNodesKeepsCooldownsAsWorldTimeAndForgetsSwingsOnDeathAndLeave() {
        var effects = List.of(Samurai.TREE_DISCIPLINE, Samurai.TREE_FLOW, Samurai.TREE_SUNRISE, Samurai.TREE_LIGHT, Samurai.TREE_HEATED_BLADE);
        var p = own(samurai("keeper", 2900), "discipline", "flow", "sunrise", "issen_light", "heated_blade");
        for (var effect : effects) p.method_6092(new class_1293(effect, 100, 0, false, false, true));
        Host.SERVER.tick();
        assertTrue(effects.stream().allMatch(p::method_6059));
        assertEquals(0.1, modifier(p, class_5134.field_23719, "tree_discipline"), 1e-9);
        // With every node taken away, the next tick removes all five effects and the discipline
        // modifier.
        own(p);
        Host.SERVER.tick();
        assertTrue(effects.stream().noneMatch(p::method_6059));
        assertEquals(0, modifier(p, class_5134.field_23719, "tree_discipline"));

        own(p, "discipline", "heated_blade");
        long now = W.method_8510();
        cast(p, "tenko", 1);
        // The cooldown is stored as a world time under PlayerPersisted, which is why it outlives
        // the player object across the rejoin.
        assertEquals(now + 200, SamuraiPlayerData.of(p).method_10562("PlayerPersisted").method_10562("samurai_tree_cooldowns").method_10537("discipline"));
        p.method_7324(mob(2900, 1.5)); // the first of three swings
        Host.SERVER.method_3760().disconnect(p);
        p = own(Host.join("keeper"), "discipline", "heated_blade"); // no tick between, which would drop unowned swings
        p.method_5859(2900, 0, 0);
        p.method_31548().main.set(0, new class_1799(Samurai.PRACTICE));
        cast(p, "full_moon", 1);
        assertFalse(p.method_6059(Samurai.TREE_DISCIPLINE));
        p.method_7324(mob(2900, 1.5));
        assertFalse(p.method_6059(Samurai.TREE_HEATED_BLADE));
        // The 100-point hit followed by a reset to 20 health stands for a death. The next swing
        // would be the second since rejoining, yet it sets no effect, so the swing count was
        // dropped.
        hurt(p, 100);
        p.setHealth(20);
        p.method_7324(mob(2900, 1.5));
        assertFalse(p.method_6059(Samurai.TREE_HEATED_BLADE));
    }
}
