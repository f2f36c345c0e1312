/*
 * Defines two effects, ignite and berserk, from one Effect class whose rage flag picks which one
 * an instance is. apply writes named modifiers into an entity's attributes: berserk values are
 * scaled by amplifier + 1 stacks, and ignite writes a negative armor value. method_5562 removes
 * the same keys. A server-tick hook compares each player's berserk presence with a flag stored in
 * SamuraiPlayerData under ACTIVE, and on every change it resets the berserk spell's cooldown.
 * damageTaken raises damage taken by ignited entities.
 */
package server.samurai;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_5131;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.spell_engine.api.effect.Synchronized;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.casting.SpellCaster;

public final class WeaponPassives {
    public static final class_6880<class_1291> IGNITE =
            Samurai.effect("ignite", new Effect(false));
    public static final class_6880<class_1291> BERSERK =
            Samurai.effect("berserk", new Effect(true));

    /**
     * Key of a boolean in SamuraiPlayerData that holds whether berserk was present at the last
     * updateCooldown, so the cooldown is only reset when that state changes.
     */
    static final String ACTIVE = "server_samurai_berserk_active";

    /**
     * Used for the three berserk modifiers so they all get operation field_6330. The keys passed
     * here must match the ones method_5562 removes.
     */
    static void put(class_5131 map, class_6880<class_1320> type,
                           String key, double value) {
        Samurai.Bushido.put(map, type, key, value, class_1322.class_1323.field_6330);
    }

    static void apply(class_1309 entity, boolean rage, int amplifier) {
        var data = WeaponData.values;
        var attributes = entity.method_6127();
        if (rage) {
            // Amplifier 0 counts as one stack, so every berserk value is multiplied by amplifier +
            // 1. For example, amplifier 2 with rageDamage 0.1 gives 0.3.
            int stacks = amplifier + 1;
            put(attributes, class_5134.field_23721, "berserk_damage", data.rageDamage() * stacks);
            put(attributes, class_5134.field_23723, "berserk_speed", data.rageSpeed() * stacks);
            put(attributes, class_5134.field_23719, "berserk_movement", data.rageMovement() * stacks);
        } else {
            // Ignite negates the armor reduction and uses operation field_6331 instead of the one
            // put passes.
            Samurai.Bushido.put(attributes, class_5134.field_23724, "ignite_armor",
                    -data.armorReduction(), class_1322.class_1323.field_6331);
        }
    }

    public static final class Effect extends class_1291 {
        final boolean rage;

        Effect(boolean rage) {
            super(rage ? class_4081.field_18271 : class_4081.field_18272,
                    rage ? 0x8F1535 : 0xD9773A);
            this.rage = rage;
            // Only the ignite instance is passed to Synchronized.configure.
            if (!rage) {
                Synchronized.configure(this, true);
            }
        }

        @Override
        public boolean method_5552(int duration, int amplifier) {
            return true;
        }

        @Override
        public boolean method_5572(class_1309 entity, int amplifier) {
            // Modifiers are reapplied on each call only when field_9236 is false. The method
            // returns true in both cases.
            if (!entity.method_37908().field_9236) {
                apply(entity, rage, amplifier);
            }
            return true;
        }

        @Override
        public void method_5555(class_5131 attrs, int amplifier) { }

        @Override
        public void method_5562(class_5131 map) {
            // The keys for this instance's kind are removed from all four attributes, even though
            // ignite only writes to field_23724. An attribute that the map has no instance for is
            // skipped.
            for (var attribute : List.of(class_5134.field_23724, class_5134.field_23721,
                    class_5134.field_23723, class_5134.field_23719)) {
                var instance = map.method_45329(attribute);
                if (instance == null) continue;
                for (String key : rage
                        ? new String[] { "berserk_damage", "berserk_speed", "berserk_movement" }
                        : new String[] { "ignite_armor" }) {
                    instance.method_6200(Samurai.id(key));
                }
            }
        }
    }

    public static int recoveryTicks(class_3222 player) {
        var cooldown = SpellRegistry.from(player.method_37908())
                .method_55841(Samurai.id("berserk")).orElseThrow().comp_349().cost.cooldown;
        // Multiplies the berserk spell's cooldown duration by 20 and rounds, clamping negatives to
        // 0; for example, 1.5 gives 30. orElseThrow throws if no berserk spell is registered.
        return Math.max(0, Math.round(cooldown.duration * 20));
    }

    public static void updateCooldown(class_3222 player) {
        boolean active = player.method_6059(BERSERK);
        boolean was = SamuraiPlayerData.of(player).method_10577(ACTIVE);
        // Acts only on a change. When berserk starts, the cooldown is recovery plus the effect's
        // method_5584 value, e.g. 200 + 300 = 500. When it ends, the cooldown is reset to the
        // recovery alone, e.g. 200.
        if (active != was) {
            var spell = SpellRegistry.from(player.method_37908())
                    .method_55841(Samurai.id("berserk")).orElseThrow();
            int duration = recoveryTicks(player)
                    + (active ? player.method_6112(BERSERK).method_5584() : 0);
            ((SpellCaster.Player) player).getCooldownManager().set(spell, duration, true);
            // Saving the new state after setting the cooldown keeps the next tick from handling
            // the same transition again.
            SamuraiPlayerData.of(player).method_10556(ACTIVE, active);
        }
    }

    public static float damageTaken(class_1309 entity, float damage) {
        // Only positive damage on an entity that has IGNITE is scaled. For example, 10 with
        // vulnerability 0.25 becomes 12.5, and zero or negative damage passes through unchanged.
        return damage > 0 && entity.method_6059(IGNITE)
                ? (float) (damage * (1.0 + WeaponData.values.vulnerability()))
                : damage;
    }

    public static void effectChanged(class_1309 entity, class_1293 effect) {
        // The two checks are independent. Each one applies its own effect's modifiers, using the
        // instance's method_5578 value as the amplifier.
        if (effect.method_55654(IGNITE)) apply(entity, false, effect.method_5578());
        if (effect.method_55654(BERSERK)) apply(entity, true, effect.method_5578());
    }

    public static void register() {
        // Runs every server tick for each player in method_14571, so a berserk change is handled
        // no more than one tick late.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (var player : server.method_3760().method_14571()) {
                updateCooldown(player);
            }
        });
    }
}
