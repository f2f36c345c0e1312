/*
 * Applies the samurai skill-tree nodes on the server. A node counts as owned when the player
 * carries the passive spell "tree_" plus the node id, and every tuning number comes from
 * TreeData.v. Cast, roll, damage and effect hooks call the public methods to scale values and to
 * grant short effects, and per-node cooldowns kept in persisted player NBT gate some of those
 * effects. Each server tick, tick() wraps tickOwned() in a per-thread spell-id cache, strips
 * effects and attribute bonuses whose node or trigger is gone, and watches the sunrise health
 * threshold. Per-player counters live in UUID-keyed maps that clear() empties on death and
 * disconnect.
 */
package server.samurai;

import static server.samurai.TreeData.v;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4081;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_8103;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.internals.container.SpellContainerSource;

import server.samurai.mixin.TreeEffectAccessor;

public final class TreeCombat {
    /**
     * Set only while tick() runs, so has() can reuse one id set for the ticked player instead of
     * scanning the spell list on every call.
     */
    private static final ThreadLocal<Lookup> LOOKUP = new ThreadLocal<Lookup>();
    /**
     * Memoizes node ids per node name, so "discipline" is turned into the id built from
     * "tree_discipline" only once.
     */
    private static final Map<String, class_2960> TREE_IDS = new ConcurrentHashMap<String, class_2960>();

    // Caches the passive spell ids of the player being ticked, rebuilt when the spell list changes.
    private static final class Lookup {
        final class_1657 player;
        /**
         * Identity of the spell list the ids were built from; a different list object forces a
         * rebuild.
         */
        Object source;
        Set<class_2960> ids = Set.of();

        Lookup(class_1657 player) {
            this.player = player;
        }
    }

    /**
     * Non-players never own nodes. Inside tick() for the same player it checks the cached id set;
     * otherwise it walks the passive spells and matches each entry against the node id.
     */
    public static boolean has(class_1309 entity, String id) {
        if (entity instanceof class_1657 player) {
            class_2960 nodeId = TREE_IDS.computeIfAbsent(id, key -> Samurai.id("tree_" + key));
            var spells = SpellContainerSource.passiveSpellsOf(player);
            Lookup lookup = LOOKUP.get();
            if (lookup != null && lookup.player == player) {
                // Reference comparison, so even an equal but newly created list triggers a
                // rebuild.
                if (lookup.source != spells) {
                    var ids = new HashSet<class_2960>();
                    // Entries without a registry key are skipped, so they can never match in the
                    // cached path.
                    for (var spell : spells) { var key = spell.method_40230(); if (key.isPresent()) ids.add(key.get().method_29177()); }
                    lookup.ids = ids; lookup.source = spells;
                }
                return lookup.ids.contains(nodeId);
            }
            for (var spell : spells) if (spell.method_40226(nodeId)) return true;
            return false;
        }
        return false;
    }

    /**
     * Base multiplier from CombatData, raised additively by noto_bonus with the mastery node; e.g.
     * a base of 1.5 and a bonus of 0.25 give 1.75.
     */
    public static double noto(class_1309 player) {
        return CombatData.values.notoMultiplier() + (has(player, "noto_mastery") ? v("noto_bonus") : 0);
    }

    /**
     * Returns 1 + noto_haste only while the Noto effect is active and the focus node is owned;
     * otherwise it returns the neutral factor 1.
     */
    public static double haste(class_1309 player) {
        return player.method_6059(Samurai.NOTO) && has(player, "noto_focus") ? 1 + v("noto_haste") : 1;
    }

    public static double bushidoPower(class_1309 player) {
        return has(player, "bushido_mastery") ? 1 + v("bushido_bonus") : 1;
    }

    /**
     * Extra reach applies to melee items only, while Bushido is active and the presence node is
     * owned; 0 means no change.
     */
    public static double reach(class_1657 player, class_1799 stack) {
        return CombatCompat.melee(stack) && player.method_6059(Samurai.BUSHIDO) && has(player, "bushido_presence") ? v("bushido_reach") : 0;
    }

    public static double moon(class_1309 player) {
        return has(player, "moon_great") ? 1 + v("moon_range") : 1;
    }

    /**
     * True only during an attack whose context carries a tenko spell call and whose player owns
     * tenko_pierce. Outside any attack context it is false.
     */
    public static boolean piercing() {
        Combat.Attack context = Combat.context();
        return context != null && context.call != null && context.call.spell().method_40226(Samurai.id("tenko")) && has(context.player, "tenko_pierce");
    }

    /**
     * Converts seconds to ticks at 20 per second, rounded and never below 1: 2.0 gives 40, and
     * 0.01 rounds to 0 and becomes 1.
     */
    static int ticks(String value) { return Math.max(1, (int) Math.round(v(value) * 20)); }
    /**
     * Swing counts toward the heated blade charge.
     */
    static final Map<UUID, Integer> swings = new HashMap<UUID, Integer>();
    /**
     * Marks that an issen kill happened during the current cast.
     */
    static final Map<UUID, Integer> kills = new HashMap<UUID, Integer>();
    /**
     * Whether health was below the sunrise threshold on the previous tick.
     */
    static final Map<UUID, Boolean> below = new HashMap<UUID, Boolean>();
    /**
     * Shield amount granted by shinto_wind, which clearShield takes back.
     */
    static final Map<UUID, Float> shields = new HashMap<UUID, Float>();

    /**
     * Returns false while the stored expiry is still ahead of world time. Otherwise it stores now
     * plus ticks(value) and returns true. A missing entry reads as 0 and so passes.
     */
    public static boolean cooldown(class_3222 player, String id, String value) {
        long now = player.method_51469().method_8510();
        class_2487 persisted = SamuraiPlayerData.of(player).method_10562("PlayerPersisted");
        class_2487 cooldowns = persisted.method_10562("samurai_tree_cooldowns");
        if (now < cooldowns.method_10537(id)) return false;
        cooldowns.method_10544(id, now + ticks(value));
        // The compounds are written back up the chain so the new expiry lands in the player data.
        persisted.method_10566("samurai_tree_cooldowns", cooldowns);
        SamuraiPlayerData.of(player).method_10566("PlayerPersisted", persisted);
        return true;
    }

    /**
     * Damage factor for a basic attack. With third_attack_count 3, swing one counts 1. Swing two
     * reaches count - 1, charges TREE_HEATED_BLADE and plays the cue. Swing three finds the
     * effect, consumes it and returns 1 + third_attack_bonus.
     */
    public static double basic(class_3222 player) {
        // Without the node the counter and the charge are dropped, so a player who learns the node
        // again starts from zero.
        if (!has(player, "heated_blade")) { swings.remove(player.method_5667()); player.method_6016(Samurai.TREE_HEATED_BLADE); return 1; }
        if (player.method_6059(Samurai.TREE_HEATED_BLADE)) { player.method_6016(Samurai.TREE_HEATED_BLADE); swings.remove(player.method_5667()); return 1 + v("third_attack_bonus"); }
        int n = swings.merge(player.method_5667(), 1, Integer::sum);
        // Truncates the tuned count and floors it at 1.
        int count = Math.max(1, (int) v("third_attack_count"));
        // A count of 1 boosts every swing directly, without charging the effect.
        if (count == 1) { swings.remove(player.method_5667()); return 1 + v("third_attack_bonus"); }
        if (n >= count - 1) { swings.remove(player.method_5667()); player.method_6092(new class_1293(Samurai.TREE_HEATED_BLADE, ticks("heated_blade_duration"), 0, false, false, true)); player.method_51469().method_14199(class_2398.field_11240, player.method_23317(), player.method_23318() + 1, player.method_23321(), 8, 0.25, 0.2, 0.25, 0.01); player.method_51469().method_8396(null, player.method_24515(), class_3417.field_15013, class_3419.field_15248, 0.3F, 1.5F); }
        return 1;
    }

    /**
     * Runs before a spell cast. Issen opens a fresh kill window and, with issen_light, grants
     * TREE_LIGHT for the tuned time.
     */
    public static void beforeCast(class_3222 player, String id) {
        if (id.equals("issen")) { kills.remove(player.method_5667()); if (has(player, "issen_light")) player.method_6092(new class_1293(Samurai.TREE_LIGHT, ticks("issen_invulnerability"), 0, false, false, true)); }
        // has() is checked before cooldown(), so the discipline cooldown is only spent by players
        // who own the node.
        if (List.of("issen", "tenko", "full_moon", "parry_counter").contains(id) && has(player, "discipline") && cooldown(player, "discipline", "discipline_cooldown")) player.method_6092(new class_1293(Samurai.TREE_DISCIPLINE, ticks("discipline_duration"), 0, false, false, true));
    }

    public static void afterCast(class_3222 player, String id) {
        // Only a shinto_mekkyaku cast made while the Shinto effect is active does anything.
        if (!id.equals("shinto_mekkyaku") || !player.method_6059(Samurai.SHINTO)) return;
        // The old shield is cleared first, so shields never stack. The new amount is max health
        // times shinto_absorption, added both as an attribute modifier and to current absorption.
        // TREE_WIND gets Shinto's remaining duration, so the two end together.
        if (has(player, "shinto_wind")) { clearShield(player); float amount = (float) (player.method_6063() * v("shinto_absorption")); Samurai.Bushido.put(player.method_6127(), class_5134.field_45124, "tree_absorption", amount, class_1322.class_1323.field_6328); player.method_6073(player.method_6067() + amount); shields.put(player.method_5667(), amount); player.method_6092(new class_1293(Samurai.TREE_WIND, player.method_6112(Samurai.SHINTO).method_5584(), 0, false, false, true)); }
        // Walks a snapshot of the active effects and shortens those in the category that shorten()
        // accepts.
        if (has(player, "shinto_peace")) for (var effect : List.copyOf(player.method_6026())) if (effect.method_5579().comp_349().method_18792() == class_4081.field_18272) shorten(player, effect);
    }

    /**
     * Shortens an effect in place on the server while Shinto and shinto_peace hold, skipping
     * infinite effects. For example, 200 ticks with a reduction of 0.25 gives ceil(150) = 150, and
     * the result is never below 1.
     */
    public static void shorten(class_1309 target, class_1293 effect) {
        if (!target.method_37908().field_9236 && target.method_6059(Samurai.SHINTO) && has(target, "shinto_peace") && effect.method_5579().comp_349().method_18792() == class_4081.field_18272 && !effect.method_48559())
            ((TreeEffectAccessor)effect).samurai$duration(Math.max(1, (int) Math.ceil(effect.method_5584() * (1 - v("shinto_debuff_reduction")))));
    }

    /**
     * Filters an effect that is about to be applied. A matching effect is copied before its
     * duration changes, so the passed instance stays as it was. Client-side calls pass through
     * unchanged.
     */
    public static class_1293 incomingEffect(class_1309 player, class_1293 effect) {
        if (player.method_37908().field_9236) return effect;
        // Bushido duration scales by reckless_duration, a fraction of at most 1: 600 ticks at 0.5
        // becomes 300.
        if (effect.method_55654(Samurai.BUSHIDO) && has(player, "bushido_reckless") && !effect.method_48559()) { class_1293 copy = new class_1293(effect); ((TreeEffectAccessor)copy).samurai$duration(Math.max(1, (int) Math.round(copy.method_5584() * v("reckless_duration")))); return copy; }
        if (effect.method_5579().comp_349().method_18792() == class_4081.field_18272 && player.method_6059(Samurai.SHINTO) && has(player, "shinto_peace")) { class_1293 copy = new class_1293(effect); shorten(player, copy); return copy; }
        return effect;
    }

    /**
     * Takes back only the recorded shield amount, not below zero, then removes the modifier and
     * TREE_WIND.
     */
    static void clearShield(class_3222 player) { Float old = shields.remove(player.method_5667()); if (old != null) player.method_6073(Math.max(0, player.method_6067() - old)); class_1324 attack = player.method_5996(class_5134.field_45124); if (attack != null) attack.method_6200(Samurai.id("tree_absorption")); player.method_6016(Samurai.TREE_WIND); }

    /**
     * Called on a combat roll. With retreat, the remaining noto and issen cooldowns drop by a flat
     * tick count; with flow, TREE_FLOW is granted behind its own cooldown.
     */
    public static void roll(class_3222 player) {
        if (has(player, "retreat")) for (String id : List.of("noto", "issen")) reduce(player, id, ticks("roll_cooldown_reduction"), 0);
        if (has(player, "flow") && cooldown(player, "flow", "roll_buff_cooldown")) player.method_6092(new class_1293(Samurai.TREE_FLOW, ticks("roll_buff_duration"), 0, false, false, true));
    }

    /**
     * Scales a running spell cooldown by 1 - fraction, then subtracts ticks, floored at 0. For
     * example, 200 with fraction 0.3 and 0 ticks gives 140. Idle cooldowns are left alone, and a
     * spell id that is not registered throws.
     */
    public static void reduce(class_3222 player, String id, int ticks, double fraction) {
        var spell = SpellRegistry.from(player.method_37908()).method_55841(Samurai.id(id)).orElseThrow();
        var cd = ((SpellCaster.Player)player).getCooldownManager();
        int old = cd.getCooldownDuration(spell);
        if (old > 0) cd.set(spell, Math.max(0, (int) Math.round(old * (1 - fraction)) - ticks));
    }

    /**
     * Refunds part of the issen cooldown if AFTER_DEATH recorded a kill; removing the marker keeps
     * the refund from repeating.
     */
    public static void finishIssen(class_3222 player) { if (kills.remove(player.method_5667()) != null) reduce(player, "issen", 0, v("issen_refund")); }
    /**
     * tickOwned calls this every tick, passing 0 while a bonus is inactive.
     */
    static void put(class_1309 player, class_6880<class_1320> attribute, String id, double value) { Samurai.Bushido.put(player.method_6127(), attribute, id, value, class_1322.class_1323.field_6331); }

    /**
     * Installs a fresh Lookup for this player and restores the previous one afterwards, so nested
     * calls leave an outer cache intact.
     */
    public static void tick(class_3222 player) {
        var old = LOOKUP.get();
        LOOKUP.set(new Lookup(player));
        try { tickOwned(player); } finally { if (old == null) LOOKUP.remove(); else LOOKUP.set(old); }
    }

    private static void tickOwned(class_3222 player) {
        // Removes effects whose node is no longer owned. Sunrise is also removed when the crit
        // integration is unavailable.
        if (!has(player, "discipline")) player.method_6016(Samurai.TREE_DISCIPLINE);
        if (!has(player, "flow")) player.method_6016(Samurai.TREE_FLOW);
        if (!CriticalCompat.available() || !has(player, "sunrise")) player.method_6016(Samurai.TREE_SUNRISE);
        if (!has(player, "issen_light")) player.method_6016(Samurai.TREE_LIGHT);

        boolean discipline = player.method_6059(Samurai.TREE_DISCIPLINE) && has(player, "discipline");
        boolean flow = player.method_6059(Samurai.TREE_FLOW) && has(player, "flow");
        boolean sunrise = player.method_6059(Samurai.TREE_SUNRISE) && has(player, "sunrise");
        // Each bonus is rewritten every tick, with 0 when its effect or node is missing, so a
        // bonus ends as soon as its condition does.
        put(player, class_5134.field_23719, "tree_discipline", discipline ? v("discipline_speed") : 0);
        put(player, class_5134.field_23721, "tree_flow_damage", flow ? v("roll_damage") : 0);
        put(player, class_5134.field_23723, "tree_flow_speed", flow ? v("roll_speed") : 0);
        put(player, class_5134.field_23723, "tree_reckless", player.method_6059(Samurai.BUSHIDO) && has(player, "bushido_reckless") ? v("reckless_speed") : 0);
        // While Bushido is active, CombatData.bushido handles the player; otherwise the crit
        // points follow the sunrise state.
        if (player.method_6059(Samurai.BUSHIDO)) CombatData.bushido(player);
        else { CombatData.points(player.method_6127(), "chance", "crit_chance", sunrise ? v("sunrise_crit_chance") : 0); CombatData.points(player.method_6127(), "damage", "crit_damage", sunrise ? v("sunrise_crit_damage") : 0); }
        // Drops the shield once Shinto ends or the wind node is lost.
        if (shields.containsKey(player.method_5667()) && (!player.method_6059(Samurai.SHINTO) || !has(player, "shinto_wind"))) clearShield(player);
        if (!has(player, "heated_blade")) { swings.remove(player.method_5667()); player.method_6016(Samurai.TREE_HEATED_BLADE); }
        // Sunrise triggers only on the tick health drops below the threshold fraction of max
        // health. With 20 max health and 0.3, going from 7 to 5 qualifies, while staying at 5 does
        // not. On the first observed tick, old defaults to now, so a player who is already low
        // does not trigger it.
        boolean now = player.method_6032() < player.method_6063() * v("sunrise_health");
        boolean old = below.getOrDefault(player.method_5667(), now);
        if (now && !old && player.method_5805() && CriticalCompat.available() && has(player, "sunrise") && cooldown(player, "sunrise", "sunrise_cooldown")) player.method_6092(new class_1293(Samurai.TREE_SUNRISE, ticks("sunrise_duration"), 0, false, false, true));
        below.put(player.method_5667(), now);
    }

    /**
     * Scales damage taken by a server player; sources with the excluded tag pass unchanged.
     * TREE_LIGHT with issen_light yields -1 instead of a damage value. Otherwise the factors
     * multiply: discipline 0.2 and noto 0.1 give 0.8 × 0.9 = 0.72, so 10 damage becomes 7.2.
     * Reckless raises the factor.
     */
    public static float incoming(class_1309 victim, class_1282 source, float damage) {
        if (!(victim instanceof class_3222 player) || source.method_48789(class_8103.field_42242)) return damage;
        if (player.method_6059(Samurai.TREE_LIGHT) && has(player, "issen_light")) return -1;
        double factor = 1;
        if (player.method_6059(Samurai.TREE_DISCIPLINE) && has(player, "discipline")) factor *= 1 - v("discipline_reduction");
        if (player.method_6059(Samurai.NOTO) && has(player, "noto_still")) factor *= 1 - v("noto_reduction");
        if (player.method_6059(Samurai.BUSHIDO) && has(player, "bushido_reckless")) factor *= 1 + v("reckless_damage_taken");
        return (float) (damage * factor);
    }

    /**
     * Shrinks the recorded shield by the damage, clamped between 0 and current absorption, then
     * reruns tick so effects and shield state update at once.
     */
    public static void damaged(class_3222 player, float damage) { shields.computeIfPresent(player.method_5667(), (ignored, amount) -> Math.max(0, Math.min(player.method_6067(), amount - damage))); tick(player); }
    /**
     * Resets all per-player state on death or disconnect.
     */
    static void clear(class_3222 player) { swings.remove(player.method_5667()); kills.remove(player.method_5667()); below.remove(player.method_5667()); player.method_6016(Samurai.TREE_HEATED_BLADE); clearShield(player); }

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            Combat.Attack attack = Combat.context();
            // Records a kill for issen_chain only when the death came from the attacker of a
            // running issen attack and the victim was not the attacker.
            if (attack != null && attack.call != null && source.method_5529() == attack.player && attack.call.spell().method_40226(Samurai.id("issen")) && has(attack.player, "issen_chain") && entity != attack.player) kills.put(attack.player.method_5667(), 1);
            if (entity instanceof class_3222 player) clear(player);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> { for (var player : server.method_3760().method_14571()) tick(player); });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> clear(handler.field_14140));
        // Each issen cast event settles a pending kill refund.
        SpellEvents.SPELL_CAST.register(event -> { if (event.caster() instanceof class_3222 player && event.spell().method_40226(Samurai.id("issen"))) finishIssen(player); });
        // Roll hooks register only when the combat_roll mod is loaded.
        if (FabricLoader.getInstance().isModLoaded("combat_roll")) TreeRoll.register();
    }
}
