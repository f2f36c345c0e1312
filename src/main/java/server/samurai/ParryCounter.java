/*
 * Runs parry counters, keeping at most one pending counter per player UUID. begin cancels any
 * earlier counter, captures the target UUIDs and stores a Pending record when the attack callback
 * delivers its damage. The end-of-tick handler checks each record and plays the swing at
 * started+1. At started+HIT_DELAY it removes the record and strikes the captured targets that
 * still qualify. Disconnecting, changing world or dying drops the player's record.
 */
package server.samurai;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.SpellExecution;
import net.spell_power.api.SpellPower;

/** Parry counter: captures its targets when the parry begins, plays the swing one tick later
 *  and strikes the still valid targets HIT_DELAY ticks after the start. */
public final class ParryCounter {
    /**
     * With a value of 2, the swing plays one tick after the start and the hit lands on the tick
     * after that.
     */
    public static final int HIT_DELAY = 2;
    record Pending(class_3222 player, class_3218 level, class_1799 weapon, long started, double range,
                   double angle, double damage, Combat.Attack context, List<UUID> targets) {}
    /**
     * Keyed by player UUID, so a new begin or any cancel replaces or removes that player's only
     * entry.
     */
    private static final Map<UUID, Pending> pending = new HashMap<>();
    public static void cancel(class_3222 p) { pending.remove(p.method_5667()); }

    public static void register() {
        ServerPlayConnectionEvents.DISCONNECT.register((handler,server) -> cancel(handler.field_14140));
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player,origin,destination) -> cancel(player));
        ServerLivingEntityEvents.AFTER_DEATH.register((entity,source) -> { if (entity instanceof class_3222 p) cancel(p); });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Iterates over a copy, because cancel and remove change the map during the loop.
            for (Pending r : List.copyOf(pending.values())) {
                class_3222 p=r.player; long now=r.level.method_8510();
                // The counter is dropped unless the server still maps the UUID to this same player
                // object in the same level, holding the very same weapon stack instance, that
                // stack is still a katana and attacks are not disabled.
                if (server.method_3760().method_14602(p.method_5667()) != p || !p.method_5805() || p.method_7325() ||
                        p.method_51469() != r.level || p.method_6047() != r.weapon || !(r.weapon.method_7909() instanceof Samurai.Katana) || CombatCompat.attackDisabled(p)) { cancel(p); continue; }
                // Tested with equality, so the swing fires only on the tick exactly one after the
                // start.
                if (now == r.started+1) ParryEffects.swing(p);
                if (now < r.started+HIT_DELAY) continue;
                // The record is removed before hitting, so each counter strikes at most once.
                pending.remove(p.method_5667());
                Combat.runBasic(r.context, () -> {
                    // The stored range is capped by the player's current reach, in case reach has
                    // shrunk since the parry began.
                    boolean sounded=false; double range=Math.min(r.range, Combat.reach(p));
                    // Targets are looked up again by UUID and must still be valid, inside the
                    // cone, within range plus half their width (3 + 0.6 × 0.5 = 3.3 for a reach of
                    // 3) and visible.
                    for (UUID id:r.targets) if (r.level.method_14190(id) instanceof class_1309 t && Combat.valid(p,t) &&
                            Combat.inCone(p,t.method_19538(),r.angle) && p.method_19538().method_1022(t.method_19538()) <= range+t.method_17681()*.5 && Combat.visible(p,t)) {
                        // The impact effect plays only when health plus absorption actually
                        // dropped, and the first such hit is the only one that passes true for the
                        // sound.
                        float before=t.method_6032()+t.method_6067(); Combat.hit(p,t,r.damage); if (t.method_6032()+t.method_6067()<before) { ParryEffects.impact(p,t,!sounded); sounded=true; }
                    }
                });
            }
        });
    }

    public static void begin(class_3222 p) {
        // Cancelling first means a second parry replaces the earlier pending counter instead of
        // running beside it.
        cancel(p); TreeCombat.beforeCast(p,"parry_counter"); ParryPresentation.counter(p); ParryEffects.block(p);
        double range=Combat.reach(p), angle=CombatData.values.parryAngle();
        // The search box grows by range horizontally and by 2 vertically; the stream then applies
        // the same distance, cone and visibility tests that are repeated when the hit lands.
        List<UUID> targets=p.method_51469().method_8390(class_1309.class,p.method_5829().method_1009(range,2,range),
                t -> Combat.valid(p,t)).stream().filter(t -> p.method_19538().method_1022(t.method_19538()) <= range+t.method_17681()*.5 && Combat.inCone(p,t.method_19538(),angle) && Combat.visible(p,t))
                .map(class_1297::method_5667).toList();
        // Throws if the parry_counter spell is not registered for this world.
        var spell=SpellRegistry.from(p.method_37908()).method_55841(Samurai.id("parry_counter")).orElseThrow();
        // The pending counter is stored only if Combat.attack runs the callback, and the context
        // it captures is the one Combat.context() returns at that moment.
        Combat.withSpell(p,spell,new SpellExecution.ImpactContext().power(SpellPower.getSpellPower(spell.comp_349().school,p)),
                () -> Combat.attack(p,damage -> pending.put(p.method_5667(),new Pending(p,p.method_51469(),p.method_6047(),
                        p.method_51469().method_8510(),range,angle,damage,Combat.context(),targets)),1.5));
    }
}
