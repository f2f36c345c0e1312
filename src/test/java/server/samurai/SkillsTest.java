/*
 * Tests the Samurai skills and katana passives on the test host: the rules that refuse a cast,
 * parry and its delayed counter, the Issen dash, the Noto boost, the Tenko thrust, Shinto healing,
 * Bushido attribute scaling, the Full Moon cone, the Dawn and Oni weapon passives, and who
 * receives the presentation packets. Players are joined at a position holding an item, then the
 * server ticks once; mobs get 100 health; spells are released with a charge between 0 and 1.
 * Expected damage is written as a multiple of power(p) and compared with lost(), the health a
 * target is missing. Timed effects and cooldowns advance by calling Host.SERVER.tick().
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1280;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.spell_engine.api.effect.EntityActionsAllowed;
import net.spell_engine.api.spell.SpellDataComponents;
import net.spell_engine.api.spell.container.SpellContainers;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCaster;

import org.junit.jupiter.api.Test;

import samurai.host.HostLoader;

/** Each test stands apart from the others at its own x (100 blocks apart); players face +z. */
class SkillsTest {
    /**
     * The one shared overworld. Blocks, border and mobs added to it stay for later tests unless a
     * test resets them.
     */
    static final class_3218 W = Host.SERVER.overworld();

    /**
     * A null held item leaves the player's first inventory slot as it is.
     */
    static class_3222 player(String name, double x, double z, class_1799 held) {
        var p = Host.join(name);
        p.method_5859(x, 0, z);
        if (held != null) p.method_31548().main.set(0, held);
        Host.SERVER.tick(); // puts the held item's attack damage on the player
        return p;
    }

    static class_3222 samurai(String name, double x) {
        return player(name, x, 0, new class_1799(Samurai.PRACTICE));
    }

    /**
     * The anonymous subclass gives a bare living entity. Max health is raised before health is
     * set, so the 100 is not capped by the default maximum.
     */
    static class_1309 mob(double x, double z) {
        var mob = new class_1309(W, 0.6F, 1.8F) {};
        mob.method_5996(class_5134.MAX_HEALTH).setBase(100);
        mob.setHealth(100);
        mob.method_5859(x, 0, z);
        W.spawn(mob);
        return mob;
    }

    /**
     * A null attempt is a cast that went through; every refusal in the gate test comes back as a
     * non-null attempt.
     */
    static SpellCast.Attempt cast(class_3222 p, String skill, float charge) {
        return SpellHelper.release(p, Samurai.id(skill), charge);
    }

    static double power(class_3222 p) { return p.method_45325(class_5134.field_23721); }

    /**
     * Max health minus current health. On the 100-health mobs this is the total damage taken so
     * far.
     */
    static float lost(class_1309 e) { return e.method_6063() - e.method_6032(); }

    /**
     * Only the four presentation payload types count. Other packets sent to the player are
     * filtered out, and each type counts once however often it was sent.
     */
    static Set<Class<?>> cues(class_3222 p) {
        return p.networkHandler.sent.stream().map(s -> s.payload().getClass()).filter(c -> List.of(SkillPresentation.Cue.class,
                Visuals.Burst.class, ParryPresentation.Motion.class, ParryEffects.Cue.class).contains(c)).collect(Collectors.toSet());
    }

    @Test
    void theCastGateRefusesWhatItsRulesForbid() {
        // Every case below must be refused until the last one, where the player is alive, in a
        // normal state and has nothing to block the cast.
        var p = player("gate", 1200, 0, null);
        assertNotNull(cast(p, "noto", 1)); // empty hand
        var sword = new class_1799(new class_1829(class_1834.field_8923, new class_1792.class_1793()));
        sword.set(SpellDataComponents.SPELL_CONTAINER, Samurai.access(false));
        p.method_31548().main.set(0, sword);
        assertNotNull(cast(p, "parry", 1)); // parry in the container, but not a katana
        var katana = new class_1799(Samurai.PRACTICE);
        katana.set(SpellDataComponents.SPELL_CONTAINER, SpellContainers.forMeleeWeapon());
        p.method_31548().main.set(0, katana);
        assertNotNull(cast(p, "parry", 1)); // a katana without parry
        p.spectator = true;
        assertNotNull(cast(p, "noto", 1));
        p.spectator = false;
        try {
            // The attack-forbidding effect is registered only while the optional mods are cleared.
            // Both are undone in finally so other tests are unaffected.
            HostLoader.setOptionalMods();
            EntityActionsAllowed.FORBIDDEN.put(class_1294.field_5918, EnumSet.of(EntityActionsAllowed.Player.ATTACK));
            p.method_6092(new class_1293(class_1294.field_5918, 100, 0, false, false, false));
            assertNotNull(cast(p, "noto", 1)); // attacks disabled
        } finally {
            EntityActionsAllowed.FORBIDDEN.clear();
            Host.restoreMods();
        }
        p.setHealth(0);
        assertNotNull(cast(p, "noto", 1));
        p.setHealth(20);
        // The earlier refusals applied no Noto. Only the allowed cast adds it.
        assertFalse(p.method_6059(Samurai.NOTO));
        assertNull(cast(p, "noto", 1));
        assertTrue(p.method_6059(Samurai.NOTO));
    }

    @Test
    void parryCancelsAHitAndCountersTwoTicksLaterWithTheNotoSavedAtTheGuard() {
        var p = samurai("parrier", 100);
        var attacker = player("attacker", 100, 2, null);
        var front = mob(101, 1.5);
        var behind = mob(100, -1.5);
        // Noto is cast first so that the parry can take it over. The check below shows Noto is
        // gone once the guard is up.
        assertNull(cast(p, "noto", 1));
        assertNull(cast(p, "parry", 1));
        assertEquals(6, p.method_6112(Samurai.PARRY).method_5584());
        assertFalse(p.method_6059(Samurai.NOTO));
        attacker.method_7324(p);
        // Health is still 20, so the parried hit did no damage, and the parry ends on that hit.
        assertEquals(20, p.method_6032());
        assertFalse(p.method_6059(Samurai.PARRY));
        Host.SERVER.tick();
        // One tick after the hit, the counter has not landed yet; it lands on the second tick.
        assertEquals(0, lost(front));
        Host.SERVER.tick();
        // The counter deals 1.5 × power, multiplied by 1.5 from the Noto saved at the guard. Both
        // the mob in front and the attacker take it; the mob behind takes nothing.
        assertEquals(1.5 * power(p) * 1.5, lost(front), 1e-4);
        assertEquals(1.5 * power(p) * 1.5, lost(attacker), 1e-4);
        assertEquals(0, lost(behind));
        assertEquals(Set.of(ParryPresentation.Motion.class, ParryEffects.Cue.class, SkillPresentation.Cue.class), cues(p));
        assertEquals(List.of(0, 1), p.networkHandler.sent.stream().filter(s -> s.payload() instanceof ParryPresentation.Motion)
                .map(s -> ((ParryPresentation.Motion) s.payload()).phase()).limit(2).toList());
    }

    @Test
    void theCounterIsCancelledByAChangedWeaponWorldChangeDeathOrDisconnect() {
        // Four parries on the 200-block strip, 10 apart. Each case breaks the pending counter in a
        // different way before the two ticks that would fire it.
        for (int i = 0; i < 4; i++) {
            var p = samurai("cancel" + i, 200 + 10 * i);
            var attacker = player("cancelled" + i, 200 + 10 * i, 2, null);
            cast(p, "parry", 1);
            attacker.method_7324(p);
            switch (i) {
                // A new stack of the same practice katana still counts as a changed weapon.
                case 0 -> p.method_31548().main.set(0, new class_1799(Samurai.PRACTICE));
                case 1 -> p.changeWorld(Host.SERVER.world(Samurai.id("elsewhere")));
                case 2 -> p.method_5643(attacker.method_48923().method_48802(attacker), 100);
                default -> Host.SERVER.method_3760().disconnect(p);
            }
            Host.SERVER.tick();
            Host.SERVER.tick();
            assertEquals(0, lost(attacker), "case " + i);
        }
    }

    @Test
    void issenDashesByItsChargeHitsOnceAndLandsOnTheLastFreeSpot() {
        var p = samurai("dasher", 300);
        var near = mob(300, 2);
        var far = mob(300.2, 6);
        // Charge 0.5 moves the player from z 0 to z 4. The mob at z 2 is hit once for 1.5 × power;
        // the one at z 6 is out of reach.
        assertNull(cast(p, "issen", 0.5F));
        assertEquals(4, p.method_23321(), 1e-6);
        assertEquals(1.5 * power(p), lost(near), 1e-4);
        assertEquals(0, lost(far));
        assertEquals(List.of(2, 8), p.networkHandler.sent.stream().filter(s -> s.payload() instanceof Visuals.Burst)
                .map(s -> ((Visuals.Burst) s.payload()).kind()).toList());
    }

    @Test
    void issenStopsAtTheWorldBorderAndAtABlock() {
        var border = W.method_8621();
        var p = samurai("bordered", 400);
        try {
            border.centerX = 400;
            // The finally block puts the shared world border back to its default centre and size.
            border.size = 6; // the edge at z = 3
            cast(p, "issen", 1);
        } finally {
            border.centerX = 0;
            border.size = 59999968;
        }
        // Both stops end 0.4 short of the obstacle: the border edge at z 3 gives 2.6, and the
        // block starting at z 5 gives 4.6.
        assertEquals(2.6, p.method_23321(), 1e-6);
        var q = samurai("blocked", 410);
        W.blocks.add(new class_2338(410, 0, 5));
        cast(q, "issen", 1);
        assertEquals(4.6, q.method_23321(), 1e-6);
    }

    @Test
    void notoBoostsTheNextSwingOrSkillOnce() {
        var p = samurai("swinger", 500);
        var first = mob(500, 1.5);
        var second = mob(500.5, 1.5);
        assertNull(cast(p, "noto", 1));
        assertEquals(200, p.method_6112(Samurai.NOTO).method_5584());
        p.method_7324(first);
        // The first swing takes the 1.5 boost and uses up Noto; the second swing deals plain
        // power.
        assertEquals(1.5 * power(p), lost(first), 1e-4);
        assertFalse(p.method_6059(Samurai.NOTO));
        p.method_7324(second);
        assertEquals(power(p), lost(second), 1e-4);
        // A skill takes the boost once, not again as a player attack.
        var q = samurai("thruster", 510);
        var target = mob(510, 3);
        cast(q, "noto", 1);
        assertNull(cast(q, "tenko", 1));
        // Tenko's 2 × power times the single 1.5 boost. The thrust's own hit is not boosted a
        // second time as a player attack.
        assertEquals(2 * power(q) * 1.5, lost(target), 1e-4);
    }

    @Test
    void tenkoThrustsAlongTheLookUntilTheFirstBlock() {
        var p = samurai("lancer", 600);
        var hit = mob(600, 5);
        var aside = mob(602, 5);
        var past = mob(600, 8.5);
        // The block at z 7 ends the thrust. The mob at z 8.5 lies past it, and the one at x 602
        // lies off the line.
        W.blocks.add(new class_2338(600, 1, 7));
        assertNull(cast(p, "tenko", 1));
        assertEquals(2 * power(p), lost(hit), 1e-4);
        assertEquals(0, lost(aside) + lost(past));
        var cue = p.networkHandler.sent.stream().map(s -> s.payload()).filter(c -> c instanceof SkillPresentation.Cue q && q.kind() == 1)
                .map(SkillPresentation.Cue.class::cast).findFirst().orElseThrow();
        // The thrust cue's length is 7, the distance from the player at z 0 to the block.
        assertEquals(7, cue.length(), 1e-5);
    }

    @Test
    void shintoHealsOncePerDamagingAttack() {
        var p = samurai("healer", 700);
        p.setHealth(10);
        assertNull(cast(p, "shinto_mekkyaku", 1));
        assertTrue(p.method_6059(Samurai.SHINTO));
        var a = mob(700, 1.5);
        var b = mob(701, 1.5);
        assertNull(cast(p, "full_moon", 1));
        assertTrue(lost(a) > 0 && lost(b) > 0);
        // Full Moon hits two mobs but heals 0.2 × power only once, 10 + 0.2 × power. A later swing
        // adds the same again, giving 0.4.
        assertEquals(10 + 0.2 * power(p), p.method_6032(), 1e-4);
        p.method_7324(mob(699, 1.5));
        assertEquals(10 + 0.4 * power(p), p.method_6032(), 1e-4);
    }

    @Test
    void bushidoScalesTheAttributesFollowsTheirChangesAndClearsWhenItEnds() {
        var p = samurai("bushi", 800);
        var crit = p.method_5996(Samurai.Bushido.crit("chance"));
        crit.setBase(5);
        assertNull(cast(p, "bushido", 1));
        for (var attribute : List.of(class_5134.field_23721, class_5134.field_23723))
            assertEquals(0.07, p.method_5996(attribute).method_6199(Samurai.id(attribute == class_5134.field_23721 ? "attack_damage" : "attack_speed")).comp_2449(), 1e-9);
        assertEquals(0.07, p.method_5996(class_5134.field_23719).method_6199(Samurai.id("speed")).comp_2449(), 1e-9);
        // The crit modifier is 7 divided by the base crit chance: 7 / 5 = 1.4 at base 5. After the
        // base changes to 10 and one tick passes, it becomes 0.7.
        assertEquals(7 / 5.0, crit.method_6199(Samurai.id("crit_chance")).comp_2449(), 1e-9);
        crit.setBase(10);
        Host.SERVER.tick();
        assertEquals(0.7, crit.method_6199(Samurai.id("crit_chance")).comp_2449(), 1e-9);
        // 600 ticks outlast Bushido. Its attack damage modifier is then removed, and the crit
        // modifier is left at 0.
        for (int i = 0; i < 600; i++) Host.SERVER.tick();
        assertFalse(p.method_6059(Samurai.BUSHIDO));
        assertNull(p.method_5996(class_5134.field_23721).method_6199(Samurai.id("attack_damage")));
        assertEquals(0, crit.method_6199(Samurai.id("crit_chance")).comp_2449());
    }

    @Test
    void fullMoonHitsValidVisibleTargetsInReachAndCone() {
        var p = samurai("moon", 900);
        // The three mobs below lie to the side, behind and beyond reach. The armour stand in front
        // is not a valid target.
        var front = mob(901, 3);
        var outside = List.of(mob(903, 0.5), mob(900, -3), mob(900, 6));
        var stand = new class_1531(W);
        stand.method_5859(900, 0, 2);
        W.spawn(stand);
        assertNull(cast(p, "full_moon", 1));
        assertEquals(3.5 * power(p), lost(front), 1e-4);
        for (var mob : outside) assertEquals(0, lost(mob));
        assertEquals(0, lost(stand));
    }

    @Test
    void aDawnKatanaHitIgnitesTheMobSoItsArmourDropsAndTheNextHitDealsMore() {
        var p = player("dawn", 1300, 0, new class_1799(KatanaVariants.DAWN));
        var target = mob(1300, 1.5);
        target.method_5996(class_5134.field_23724).setBase(10);
        p.method_7324(target);
        // The expected first hit is power reduced by class_1280.method_5496 with armour 10. That
        // hit ignites the mob, and its armour drops to 8.5.
        assertEquals(class_1280.method_5496(target, (float) power(p), null, 10F, 0), lost(target), 1e-4);
        assertTrue(target.method_6059(WeaponPassives.IGNITE));
        assertEquals(8.5, target.method_45325(class_5134.field_23724), 1e-9);
        float first = lost(target);
        // Set to 0 before each repeated hit on the same mob in these tests, so the next swing
        // lands.
        target.field_6008 = 0;
        p.method_7324(target);
        // The second hit is reduced with the lowered armour of 8.5, then raised by 10% against the
        // ignited mob.
        assertEquals(class_1280.method_5496(target, (float) power(p), null, 8.5F, 0) * 1.1, lost(target) - first, 1e-4);
    }

    @Test
    void anOniKatanaHitStartsBerserkOncePerCooldownAndPlainKatanasFireNeither() {
        var p = player("oni", 1400, 0, new class_1799(KatanaVariants.ONI));
        var target = mob(1400, 1.5);
        var cooldowns = ((SpellCaster.Player) p).getCooldownManager();
        var berserk = SpellRegistry.REGISTRY.method_55841(Samurai.id("berserk")).orElseThrow();
        p.method_7324(target);
        // The hit puts Berserk on the wielder for 200 ticks, not on the target.
        assertEquals(200, p.method_6112(WeaponPassives.BERSERK).method_5584());
        assertFalse(target.method_6059(WeaponPassives.BERSERK));
        Host.SERVER.tick();
        assertEquals(250 + 199, cooldowns.getCooldownDuration(berserk)); // updateCooldown: what is left of it plus recovery
        float first = lost(target);
        target.field_6008 = 0;
        p.method_7324(target);
        assertTrue(lost(target) > first); // the hit lands but Berserk is cooling down: no refire, no new cooldown
        // The duration went from 200 to 199 after the tick instead of restarting, so the second
        // hit did not refire Berserk.
        assertEquals(199, p.method_6112(WeaponPassives.BERSERK).method_5584());
        assertEquals(250 + 199, cooldowns.getCooldownDuration(berserk));

        var plain = player("plain", 1400, 10, null);
        var mob = mob(1400, 11.5);
        // A plain iron katana and the practice katana both deal damage, but neither triggers
        // Ignite on the mob or Berserk on the wielder.
        for (var katana : List.of(KatanaVariants.IRON, Samurai.PRACTICE)) {
            plain.method_31548().main.set(0, new class_1799(katana));
            mob.field_6008 = 0;
            float before = lost(mob);
            plain.method_7324(mob);
            assertTrue(lost(mob) > before);
        }
        assertFalse(mob.method_6059(WeaponPassives.IGNITE) || plain.method_6059(WeaponPassives.BERSERK));
    }

    @Test
    void weaponPassivesIgniteAndBerserk() {
        var p = samurai("passive", 1000);

        p.method_6092(new class_1293(WeaponPassives.BERSERK, 200, 2, false, true, true));
        // At amplifier 2, Berserk puts 0.15 modifiers on attack damage and on movement speed.
        assertEquals(0.15, p.method_5996(class_5134.field_23721).method_6199(Samurai.id("berserk_damage")).comp_2449(), 1e-9);
        assertEquals(0.15, p.method_5996(class_5134.field_23719).method_6199(Samurai.id("berserk_movement")).comp_2449(), 1e-9);
        var berserk = SpellRegistry.REGISTRY.method_55841(Samurai.id("berserk")).orElseThrow();
        var cooldowns = ((SpellCaster.Player) p).getCooldownManager();
        Host.SERVER.tick();
        assertEquals(250 + 199, cooldowns.getCooldownDuration(berserk));
        p.method_6092(new class_1293(WeaponPassives.BERSERK, 400, 2, false, true, true));
        Host.SERVER.tick();
        assertEquals(250 + 198, cooldowns.getCooldownDuration(berserk)); // set once per change, not every tick
        p.method_6016(WeaponPassives.BERSERK);
        assertNull(p.method_5996(class_5134.field_23723).method_6199(Samurai.id("berserk_speed")));
        Host.SERVER.tick();
        // Once the effect is removed, the next tick leaves only the 250-tick recovery.
        assertEquals(250, cooldowns.getCooldownDuration(berserk));
    }

    @Test
    void presentationReachesOnlyPlayersWithin64BlocksThatCanReceiveIt() {
        var p = samurai("showman", 1100);
        // near stands 60 blocks away, inside 64. far stands 70 away, outside it. deaf has no
        // registered channels, so it cannot receive the payloads.
        var near = player("near", 1100, -60, null);
        var far = player("far", 1100, -70, null);
        var deaf = player("deaf", 1100, -10, null);
        deaf.networkHandler.channels = Set.of();
        mob(1100, 2);
        cast(p, "noto", 1);
        cast(p, "parry", 1);
        cast(p, "issen", 1);
        assertEquals(Set.of(SkillPresentation.Cue.class, Visuals.Burst.class, ParryPresentation.Motion.class), cues(near));
        assertTrue(cues(far).isEmpty() && cues(deaf).isEmpty());
    }
}
