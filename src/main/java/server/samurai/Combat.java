/*
 * Runs a melee and skill combat layer on the server. A thread-local stack of spell calls (CALLS),
 * filled by withSpell and cast, lets range, noto and hit logic see which spell is running. A
 * second thread-local stack of Attack records (CONTEXT) lets incoming and damaged scale or react
 * to damage dealt during a swing or skill. Basic swings take two steps: beginSwing stores a
 * Pending boost per player UUID, then captureBasic consumes it and runBasic wraps the swing in
 * that Attack. Skills flow cast → deliver → startParry, a self-buff, or arc/thrust/dash, which
 * deal damage through attack and hit.
 */
package server.samurai;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.SpellExecution;
import net.spell_engine.internals.SpellModifiers;
import net.spell_engine.internals.container.SpellContainerSource;
import net.spell_engine.internals.impact.SpellImpacts;
import net.spell_engine.internals.target.EntityRelations;
import net.spell_engine.internals.target.SpellTarget;
import net.spell_power.api.SpellPower;

public final class Combat {
    /**
     * Per-swing or per-skill record pushed on CONTEXT. boost multiplies basic-swing damage in
     * incoming. healed limits the Shinto heal in damaged to one per attack. call is the spell on
     * top of CALLS when the record is built; it is null outside withSpell, and otherwise hit
     * routes damage through that spell's impacts.
     */
    public static final class Attack {
        public final net.minecraft.class_3222 player;
        public final double boost;
        public boolean healed;
        public final boolean skill;
        public final SpellCall call;

        Attack(net.minecraft.class_3222 p, double b, boolean s) {
            player = p;
            boost = b;
            skill = s;
            // ArrayDeque.peek returns null on an empty deque, so a basic swing started outside
            // withSpell gets call == null.
            call = CALLS.get().peek();
        }
    }

    public record SpellCall(net.minecraft.class_6880<Spell> spell, SpellExecution.ImpactContext impact) {
    }

    /**
     * Nested spell calls stack here; the top entry is the one modifiedRange, takeNoto, arc, dash
     * and startParry read.
     */
    private static final ThreadLocal<Deque<SpellCall>> CALLS = ThreadLocal.withInitial(ArrayDeque::new);

    public static void withSpell(net.minecraft.class_3222 player, net.minecraft.class_6880<Spell> spell,
            SpellExecution.ImpactContext impact, Runnable action) {
        // Pushing before the action and popping in finally keeps the stack balanced even if action
        // throws. Removing the ThreadLocal once the stack is empty keeps an empty deque from
        // staying on the server thread.
        CALLS.get().push(new SpellCall(spell, impact));
        try {
            action.run();
        } finally {
            CALLS.get().pop();
            if (CALLS.get().isEmpty())
                CALLS.remove();
        }
    }

    /**
     * Adds every range_add from the current spell's SpellModifiers; with no spell on CALLS the
     * base comes back unchanged. The 0.1 floor keeps the range positive: base 3.0 with modifiers
     * summing to -5.0 gives 0.1.
     */
    public static double modifiedRange(net.minecraft.class_3222 player, double base) {
        var call = CALLS.get().peek();
        if (call == null)
            return base;
        return Math.max(0.1, base
                + SpellModifiers.of(player, call.spell()).stream().mapToDouble(modifier -> modifier.range_add).sum());
    }

    /**
     * Fills in spell power from the spell's school when the caller's context has none, then runs
     * the spell's impacts with player as caster and target. The impact position is each body's
     * position raised by half of method_17682(). For a self-cast the caster's point is reused;
     * otherwise the target's point is combined with the caster's through method_35590 with weight
     * 0.01.
     */
    public static void apply(net.minecraft.class_3222 player, net.minecraft.class_1309 target,
            net.minecraft.class_6880<Spell> spell, SpellExecution.ImpactContext impact) {
        if (impact.power() == null)
            impact = impact.power(SpellPower.getSpellPower(spell.comp_349().school, player));
        var mine = player.method_19538().method_1031(0, player.method_17682() / 2, 0);
        var their = target == player ? mine
                : target.method_19538().method_1031(0, target.method_17682() / 2, 0).method_35590(mine, 0.01);
        SpellImpacts.performImpacts(player.method_37908(), player, target, target, spell, spell.comp_349().impacts,
                impact.position(their));
    }

    // Swing boost captured at swing start, valid until the given world time
    record Pending(double boost, long expires) {
    }

    /**
     * Keyed by player UUID. beginSwing writes entries and captureBasic removes them; the events
     * and tick sweep in register also remove them, so a boost does not outlive its owner's
     * session, world or life. Expiry is only checked in captureBasic.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();
    // Noto boost saved when a parry starts, handed to the parry counter
    private static final Map<UUID, Double> PARRY_NOTO = new HashMap<>();
    /**
     * Stack of active Attack records for the current thread; context() reads the innermost one.
     */
    private static final ThreadLocal<Deque<Attack>> CONTEXT = ThreadLocal.withInitial(ArrayDeque::new);

    /**
     * Call once at startup. It also registers the parry, counter and skill presentation helpers
     * that Combat calls into.
     */
    public static void register() {
        ParryPresentation.register();
        ParryCounter.register();
        SkillPresentation.register();
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> PENDING.remove(handler.field_14140.method_5667()));
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> {
            PENDING.remove(player.method_5667());
            player.method_6016(Samurai.PARRY);
        });
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> PENDING.remove(entity.method_5667()));
        // Runs once per tick. For each listed player, PARRY goes to method_6016 unless a
        // Samurai.Katana is held, and the pending boost is dropped unless the held item is melee.
        // PENDING entries whose UUID is no longer in the player list are purged. A PARRY_NOTO
        // entry is kept only while its owner is listed, method_5805 holds and PARRY is still
        // active, so an unused saved boost is discarded when the guard ends.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (var player : server.method_3760().method_14571()) {
                if (!(player.method_6047().method_7909() instanceof Samurai.Katana))
                    player.method_6016(Samurai.PARRY);
                if (!CombatCompat.melee(player.method_6047())) PENDING.remove(player.method_5667());
            }
            PENDING.entrySet().removeIf(x -> server.method_3760().method_14602(x.getKey()) == null);
            PARRY_NOTO.keySet().removeIf(id -> {
                var player = server.method_3760().method_14602(id);
                return player == null || !player.method_5805() || !player.method_6059(Samurai.PARRY);
            });
        });
    }

    /**
     * Boost lookup with a priority order. While parry_counter is the running spell, the value
     * startParry saved is returned and removed from PARRY_NOTO, so it is used once. Otherwise the
     * result is 1 without Samurai.NOTO. With NOTO present, NOTO is passed to method_6016 and
     * TreeCombat.noto supplies the value. shinto_mekkyaku and bushido call this only for that NOTO
     * step and discard the result.
     */
    public static double takeNoto(net.minecraft.class_3222 player) {
        var call = CALLS.get().peek();
        if (call != null && call.spell().method_40226(Samurai.id("parry_counter"))) {
            var saved = PARRY_NOTO.remove(player.method_5667());
            if (saved != null)
                return saved;
        }
        if (!player.method_6059(Samurai.NOTO))
            return 1;
        player.method_6016(Samurai.NOTO);
        return TreeCombat.noto(player);
    }

    /**
     * Stores the boost present at swing start, valid for 40 units of method_8510 time, so
     * captureBasic can use it even if NOTO changes meanwhile. Non-melee items or disabled attacks
     * return early and leave any existing entry untouched. PARRY is passed to method_6016
     * afterwards, so starting a swing ends a guard.
     */
    public static void beginSwing(net.minecraft.class_3222 player) {
        if (!CombatCompat.melee(player.method_6047()) || CombatCompat.attackDisabled(player))
            return;
        SkillPresentation.interrupt(player);
        ParryPresentation.interrupt(player);
        PENDING.put(player.method_5667(), new Pending(takeNoto(player), player.method_51469().method_8510() + 40));
        player.method_6016(Samurai.PARRY);
    }

    /**
     * Returns null when the held item is not melee, method_5805 is false, method_7325 is true or
     * attacks are disabled; runBasic then runs the swing without a context. A pending boost is
     * used only if it has not expired: with expires 140, a capture at time 140 uses it and one at
     * 141 falls back to takeNoto. The result is multiplied by TreeCombat.basic, e.g. 1.5 × 1.2 =
     * 1.8.
     */
    public static Attack captureBasic(net.minecraft.class_3222 player) {
        if (!CombatCompat.melee(player.method_6047()) || !player.method_5805() || player.method_7325()
                || CombatCompat.attackDisabled(player))
            return null;
        var pending = PENDING.remove(player.method_5667());
        double boost = pending != null && pending.expires >= player.method_51469().method_8510() ? pending.boost
                : takeNoto(player);
        return new Attack(player, boost * TreeCombat.basic(player), false);
    }

    /**
     * A null attack runs the swing unmodified. Otherwise the pushed context lets incoming multiply
     * the damage and damaged apply the heal, and endAttack in finally pops it even if swing
     * throws.
     */
    public static void runBasic(Attack attack, Runnable swing) {
        if (attack == null) {
            swing.run();
            return;
        }
        CONTEXT.get().push(attack);
        try {
            swing.run();
        } finally {
            endAttack();
        }
    }

    /**
     * An extra call on an empty stack does nothing, and the ThreadLocal is cleared once the stack
     * empties.
     */
    public static void endAttack() {
        var stack = CONTEXT.get();
        if (!stack.isEmpty())
            stack.pop();
        if (stack.isEmpty())
            CONTEXT.remove();
    }

    public static Attack context() {
        return CONTEXT.get().peek();
    }

    /**
     * Fails unless parry is among the player's active spells. It must run inside withSpell,
     * because the top of CALLS is dereferenced for the impact context. The effect that apply
     * actually leaves on the player decides the outcome: with no PARRY effect the parry fails and
     * no boost is saved. Otherwise the guard length comes from that effect's method_5584. The noto
     * boost is taken now and parked in PARRY_NOTO for the counter spell.
     */
    private static boolean startParry(net.minecraft.class_3222 player, net.minecraft.class_6880<Spell> spell) {
        if (!SpellContainerSource.activeSpellsOf(player).stream().anyMatch(x -> x.method_40226(Samurai.id("parry"))))
            return false;
        int ticks = 6;
        if (spell.comp_349().impacts != null)
            for (var impact : spell.comp_349().impacts)
                if (impact.action.status_effect != null && "samurai_rpg:parry".equals(impact.action.status_effect.effect_id))
                    ticks = Math.max(1, Math.round(impact.action.status_effect.duration * 20));
        var call = CALLS.get().peek();
        apply(player, player, spell, call.impact());
        var guard = player.method_6112(Samurai.PARRY);
        if (guard == null)
            return false;
        ticks = guard.method_5584();
        PARRY_NOTO.put(player.method_5667(), takeNoto(player));
        sound(player, net.minecraft.class_3417.field_14862.comp_349(), 0.65f, 1.5f);
        ParryPresentation.guard(player, ticks);
        return true;
    }

    /**
     * Handles two cases. A katana-holding player with PARRY who takes a positive hit from a
     * class_1309 attacker, with a source lacking tag field_42242, spends the guard and starts
     * ParryCounter; the caller gets -1 instead of damage. Otherwise, during a non-skill Attack,
     * damage from that attacker with source type field_42320 is multiplied by boost, e.g. 6 × 1.8
     * = 10.8. Skill attacks are excluded because attack already includes the boost in the damage
     * it passes on.
     */
    public static float incoming(net.minecraft.class_1309 entity, net.minecraft.class_1282 source, float amount) {
        if (entity instanceof net.minecraft.class_3222 defender && defender.method_6059(Samurai.PARRY)
                && defender.method_6047().method_7909() instanceof Samurai.Katana) {
            var attacker = source.method_5529();
            if (amount > 0 && attacker instanceof net.minecraft.class_1309 && !source.method_48789(net.minecraft.class_8103.field_42242)) {
                defender.method_6016(Samurai.PARRY);
                ParryCounter.begin(defender);
                // A parried hit is reported as -1
                return -1;
            }
        }
        var attack = context();
        if (attack == null || attack.skill || source.method_5529() != attack.player
                || !source.method_49708(net.minecraft.class_8111.field_42320))
            return amount;
        return (float) (amount * attack.boost);
    }

    /**
     * Grants the Shinto heal at most once per Attack through the healed flag. It needs SHINTO on
     * the attacker, positive dealt damage, the attacker as source with type field_42320, and a
     * target that passes valid. orElseThrow throws if the shinto_heal spell is not registered;
     * apply fills in spell power for the empty context.
     */
    public static void damaged(net.minecraft.class_1309 entity, net.minecraft.class_1282 source, float dealt) {
        var attack = context();
        if (attack == null || attack.healed || !attack.player.method_6059(Samurai.SHINTO) || dealt <= 0
                || source.method_5529() != attack.player || !source.method_49708(net.minecraft.class_8111.field_42320))
            return;
        if (!valid(attack.player, entity))
            return;
        attack.healed = true;
        var heal = SpellRegistry.from(attack.player.method_37908()).method_55841(Samurai.id("shinto_heal")).orElseThrow();
        apply(attack.player, attack.player, heal, new SpellExecution.ImpactContext());
        SkillPresentation.heal(attack.player);
    }

    /**
     * Convenience overload that uses a fresh ImpactContext.
     */
    public static boolean cast(net.minecraft.class_3222 player, String id, net.minecraft.class_6880<Spell> spell) {
        return cast(player, id, spell, new SpellExecution.ImpactContext());
    }

    public static boolean cast(net.minecraft.class_3222 player, String id, net.minecraft.class_6880<Spell> spell,
            SpellExecution.ImpactContext impact) {
        boolean[] result = { false };
        // deliver runs with the spell on CALLS; the one-element array carries the lambda's result
        // out.
        withSpell(player, spell, impact, () -> result[0] = deliver(player, id, spell));
        return result[0];
    }

    /**
     * Melee, method_5805, method_7325 and attack-disabled gates come first, and parry also needs a
     * katana. beforeCast runs before the switch, but a failed parry or an unknown id returns false
     * before afterCast and tick. Self-buffs apply the spell to the caster with the caller's
     * context. The damage skills fall back to coefficients 1.5, 2.0 and 3.5 when the spell's first
     * impact has no damage.
     */
    private static boolean deliver(net.minecraft.class_3222 p, String id, net.minecraft.class_6880<Spell> spell) {
        if (!CombatCompat.melee(p.method_6047()) || !p.method_5805() || p.method_7325()
                || CombatCompat.attackDisabled(p)) return false;
        if (id.equals("parry") && !(p.method_6047().method_7909() instanceof Samurai.Katana)) return false;
        ParryPresentation.interrupt(p);
        TreeCombat.beforeCast(p, id);
        switch (id) {
            case "parry" -> {
                if (!startParry(p, spell)) return false;
            }
            case "noto" -> {
                apply(p, p, spell, CALLS.get().peek().impact());
                SkillPresentation.buff(p, 3);
            }
            case "shinto_mekkyaku" -> {
                takeNoto(p);
                apply(p, p, spell, CALLS.get().peek().impact());
                SkillPresentation.buff(p, 4);
            }
            case "bushido" -> {
                takeNoto(p);
                apply(p, p, spell, CALLS.get().peek().impact());
                SkillPresentation.buff(p, 5);
            }
            case "issen" -> dash(p, coefficient(spell, 1.5));
            case "tenko" -> thrust(p, coefficient(spell, 2.0));
            case "full_moon" -> arc(p, reach(p) * CombatData.values.moonReach(), CombatData.values.moonAngle(), coefficient(spell, 3.5));
            default -> {
                return false;
            }
        }
        TreeCombat.afterCast(p, id);
        TreeCombat.tick(p);
        return true;
    }

    /**
     * Converts the first impact's status-effect seconds to ticks (×20, at least 1): 0.02 s rounds
     * to 0 and becomes 1. Without one it uses the truncated fallback, so 2.5 s gives 50.
     */
    static int duration(net.minecraft.class_6880<Spell> s, double fallback) {
        var list = s.comp_349().impacts;
        if (list != null && !list.isEmpty() && list.getFirst().action.status_effect != null)
            return Math.max(1, Math.round(list.getFirst().action.status_effect.duration * 20));
        return (int) (fallback * 20);
    }

    /**
     * Only the first impact is read; its spell_power_coefficient wins over the fallback when
     * damage is set.
     */
    static double coefficient(net.minecraft.class_6880<Spell> s, double fallback) {
        var list = s.comp_349().impacts;
        return list != null && !list.isEmpty() && list.getFirst().action.damage != null
                ? list.getFirst().action.damage.spell_power_coefficient : fallback;
    }

    public static double reach(net.minecraft.class_3222 player) {
        // Clamps the reach from CombatCompat to 0.5–16, so a reported 20 becomes 16.
        return Math.max(0.5, Math.min(16.0, CombatCompat.reach(player)));
    }

    static net.minecraft.class_243 flat(net.minecraft.class_3222 player) {
        // Facing direction with the vertical part dropped, then normalized.
        var look = player.method_5720();
        return new net.minecraft.class_243(look.field_1352, 0, look.field_1350).method_1029();
    }
    /**
     * angle is the full cone width, so the test compares against cos(angle/2): 90 gives about
     * 0.707. Points within 0.001 horizontally (squared length below 1e-6) count as inside, and the
     * small tolerance keeps points exactly on the edge inside.
     */
    public static boolean inCone(net.minecraft.class_3222 player, net.minecraft.class_243 point, double angle) {
        var offset = point.method_1020(player.method_19538()).method_18805(1, 0, 1);
        return offset.method_1027() < 0.000001 || flat(player).method_1026(offset.method_1029()) >= Math.cos(Math.toRadians(angle * 0.5)) - 0.0000001;
    }

    static boolean visible(net.minecraft.class_3222 player, net.minecraft.class_1309 target) {
        return player.method_6057(target);
    }

    /**
     * Rejects the player itself, class_1531 entities, targets failing method_5805 or passing
     * method_7325, and any target EntityRelations disallows for a harmful area action.
     */
    static boolean valid(net.minecraft.class_3222 player, net.minecraft.class_1309 target) {
        return target != player && target.method_5805() && !target.method_7325() && !(target instanceof net.minecraft.class_1531)
                && EntityRelations.actionAllowed(SpellTarget.FocusMode.AREA, SpellTarget.Intent.HARMFUL, player, target)
                && EntityRelations.allowedToHurt(player, target);
    }

    /**
     * Inside an Attack with a captured spell, the damage argument is ignored and the spell's
     * impacts run on the target with AREA focus and distance scaled by boost. Otherwise direct
     * damage is dealt, with field_6008 reset first when Better Combat allows fast attacks.
     */
    static void hit(net.minecraft.class_3222 player, net.minecraft.class_1309 target, double damage) {
        var attack = context();
        if (attack != null && attack.call != null) {
            var call = attack.call;
            apply(player, target, call.spell(), call.impact().target(SpellTarget.FocusMode.AREA)
                    .distance((float) (call.impact().distance() * attack.boost)));
            return;
        }
        if (CombatCompat.fastAttacks()) target.field_6008 = 0;
        target.method_5643(player.method_48923().method_48802(player), (float) damage);
    }

    /**
     * Shared wrapper for damage skills. It takes the noto boost once, passes PARRY to method_6016,
     * and pushes a skill Attack so incoming does not scale again. The action receives attribute
     * field_23721 × coefficient × boost, e.g. 8 × 3.5 × 1.5 = 42.
     */
    static void attack(net.minecraft.class_3222 player, java.util.function.DoubleConsumer action, double coefficient) {
        double boost = takeNoto(player);
        player.method_6016(Samurai.PARRY);
        CONTEXT.get().push(new Attack(player, boost, true));
        double power = player.method_45325(net.minecraft.class_5134.field_23721);
        try {
            action.accept(power * coefficient * boost);
        } finally {
            endAttack();
        }
    }

    public static void arc(net.minecraft.class_3222 player, double originalRange, double angle, double coefficient) {
        // The extra TreeCombat.moon factor applies only when full_moon is the running spell.
        double range = modifiedRange(player, originalRange) * (CALLS.get().peek() != null && CALLS.get().peek().spell().method_40226(Samurai.id("full_moon")) ? TreeCombat.moon(player) : 1);
        attack(player, damage -> {
            boolean sounded = false;
            for (var target : player.method_51469().method_8390(net.minecraft.class_1309.class,
                    player.method_5829().method_1009(range, 2, range), entity -> valid(player, entity))) {
                // The query box is only a coarse filter; exact distance allows half the target's
                // width past the range, then the cone and line-of-sight checks follow.
                if (player.method_19538().method_1022(target.method_19538()) > range + target.method_17681() * 0.5
                        || !inCone(player, target.method_19538(), angle) || !visible(player, target))
                    continue;
                // Health plus method_6067 is compared before and after the hit to detect real
                // damage; only the first damaged target gets the sound flag.
                float before = target.method_6032() + target.method_6067();
                hit(player, target, damage);
                if (target.method_6032() + target.method_6067() < before) {
                    SkillPresentation.impact(player, target, !sounded);
                    sounded = true;
                }
            }
            SkillPresentation.moon(player, range, angle);
        }, coefficient);
    }

    public static void thrust(net.minecraft.class_3222 player, double coefficient) {
        attack(player, damage -> {
            var start = player.method_33571();
            // The ray reaches modified reach × thrustReach from the eye point, and end becomes the
            // trace's hit position, so the thrust stops at blocks.
            var end = start.method_1019(player.method_5720().method_1021(
                    modifiedRange(player, reach(player) * CombatData.values.thrustReach())));
            var hit = player.method_51469().method_17742(new net.minecraft.class_3959(start, end,
                    net.minecraft.class_3959.class_3960.field_17558, net.minecraft.class_3959.class_242.field_1348, player));
            end = hit.method_17784();
            boolean sounded = false;
            for (var target : player.method_51469().method_8390(net.minecraft.class_1309.class, new net.minecraft.class_238(start, end).method_1014(0.45),
                    entity -> valid(player, entity))) {
                // Targets count only if their box, grown by 0.3, intersects the shortened segment.
                if (!target.method_5829().method_1014(0.3).method_992(start, end).isPresent() || !visible(player, target))
                    continue;
                float before = target.method_6032() + target.method_6067();
                hit(player, target, damage);
                if (target.method_6032() + target.method_6067() < before) {
                    SkillPresentation.impact(player, target, !sounded);
                    sounded = true;
                }
            }
            SkillPresentation.thrust(player, start, end);
        }, coefficient);
    }

    public static void dash(net.minecraft.class_3222 player, double coefficient) {
        attack(player, damage -> {
            var start = player.method_19538();
            var dir = flat(player);
            var destination = start;
            // Distance is the modified dashDistance times the spell's charge clamped to 0–1, with
            // charge 1 when no spell is running.
            double distance = modifiedRange(player, CombatData.values.dashDistance()) * Math.clamp(CALLS.get().peek() == null ? 1f : CALLS.get().peek().impact().charge(), 0f, 1f);
            var hit = new HashSet<Integer>();
            net.minecraft.class_1309 firstImpact = null;
            // Step along the dash path until the player's box leaves the border or collides
            for (double x = 0; x <= distance + 0.001; x += 0.2) {
                var at = start.method_1019(dir.method_1021(x));
                var box = player.method_5829().method_997(at.method_1020(start));
                if (!player.method_51469().method_8621().method_11966(box) || !player.method_51469().method_8587(player, box))
                    break;
                destination = at;
                for (var target : player.method_51469().method_8390(net.minecraft.class_1309.class, box.method_1009(0.8, 0.3, 0.8),
                        entity -> valid(player, entity)))
                    if (!hit.contains(target.method_5628()) && visible(player, target) && hit.add(target.method_5628())) {
                        float before = target.method_6032() + target.method_6067();
                        hit(player, target, damage);
                        if (firstImpact == null && target.method_6032() + target.method_6067() < before) firstImpact = target;
                    }
            }
            Visuals.emit(player, 2, start.method_1031(0, 1, 0), dir, start.method_1022(destination), 0.0);
            // The player moves only after the sweep, to the last step whose box passed the border
            // and collision checks.
            player.method_5859(destination.field_1352, destination.field_1351, destination.field_1350);
            IssenPresentation.swing(player);
            if (firstImpact != null) IssenPresentation.impact(player, firstImpact, dir);
        }, coefficient);
    }

    static void particles(net.minecraft.class_3222 player, net.minecraft.class_243 where, net.minecraft.class_2400 type, int amount, double spread) {
        // spread is used on all three axes, with speed 0.
        player.method_51469().method_14199(type, where.field_1352, where.field_1351, where.field_1350, amount, spread, spread, spread, 0);
    }

    static void sound(net.minecraft.class_3222 player, net.minecraft.class_3414 sound, float volume, float pitch) {
        // Plays the sound at the player's block position in category field_15248.
        player.method_51469().method_8396(null, player.method_24515(), sound, net.minecraft.class_3419.field_15248, volume, pitch);
    }
}
