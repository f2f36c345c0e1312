// Stand-in for Minecraft's LivingEntity (class_1309): health, absorption, attributes, status effects, equipment, damage.
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    public int field_6008;
    // The stack being used (held up, drawn or eaten); empty when none.
    public class_1799 field_6277 = class_1799.field_8037;
    public final class_8080 field_42108 = new class_8080();
    private final class_5131 attributes = new class_5131();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1304, class_1799> appliedEquipment = new EnumMap<>(class_1304.class);
    private final class_1283 damageTracker = new class_1283();
    private float health, absorption, lastDamage;

    protected class_1309(class_1937 world, float width, float height) {
        super(world, width, height);
        health = method_6063();
    }

    public class_5131 method_6127() { return attributes; }
    public class_1324 method_5996(class_6880<class_1320> attribute) { return attributes.method_45329(attribute); }
    public double method_45325(class_6880<class_1320> attribute) { return method_5996(attribute).value(); }

    public float method_6032() { return health; }
    public void setHealth(float health) { this.health = class_3532.method_15363(health, 0, method_6063()); }
    public float method_6063() { return (float) method_45325(class_5134.MAX_HEALTH); }
    public float method_6067() { return absorption; }
    public void method_6073(float amount) { absorption = class_3532.method_15363(amount, 0, (float) method_45325(class_5134.field_45124)); }
    public boolean method_29504() { return health <= 0; }
    public void method_6025(float amount) { if (health > 0) setHealth(health + amount); }

    @Override
    public boolean method_5805() { return super.method_5805() && !method_29504(); }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void equipStack(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public boolean method_6115() { return !field_6277.method_7960(); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.MAIN_HAND ? class_1304.field_6173 : class_1304.OFFHAND); }
    /**
     * Always the same arm, where Minecraft answers per entity kind.
     */
    public class_1306 method_6068() { return class_1306.field_6183; }

    // Same world, and no block between the two eyes.
    public boolean method_6057(class_1297 other) {
        // Has no range limit, unlike Minecraft, which returns false for entities beyond 128
        // blocks.
        return other.method_37908() == world && world.method_17742(new class_3959(method_33571(), other.method_33571(),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this)).missed;
    }

    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }
    public Collection<class_1293> method_6026() { return effects.values(); }
    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }

    public boolean method_37222(class_1293 effect, class_1297 source) {
        var current = effects.get(effect.method_5579());
        if (current == null) {
            effects.put(effect.method_5579(), effect);
            method_6020(effect, source);
            return true;
        }
        if (!current.upgrade(effect)) return false;
        method_6009(current, true, source);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        var removed = effects.remove(effect);
        if (removed == null) return false;
        onEffectRemoved(removed);
        return true;
    }

    protected void method_6020(class_1293 effect, class_1297 source) {
        if (!world.field_9236) effect.method_5579().comp_349().method_5555(attributes, effect.method_5578());
    }

    protected void method_6009(class_1293 effect, boolean reapply, class_1297 source) {
        if (reapply && !world.field_9236) {
            effect.method_5579().comp_349().method_5562(attributes);
            effect.method_5579().comp_349().method_5555(attributes, effect.method_5578());
        }
    }

    protected void onEffectRemoved(class_1293 effect) {
        if (!world.field_9236) effect.method_5579().comp_349().method_5562(attributes);
    }

    public class_1283 method_6066() { return damageTracker; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Leaves out shields, knockback and the damage tag that skips the cooldown, all of which
        // Minecraft's damage handles.
        if (method_5679(source) || world.field_9236 || method_29504()) return false;
        if (source.method_48789(class_8103.field_42246) && method_6059(class_1294.field_5918)) return false;
        if (field_6008 > 10) {
            if (amount <= lastDamage) return false;
            method_6074(source, amount - lastDamage);
        } else {
            field_6008 = 20;
            method_6074(source, amount);
        }
        lastDamage = amount;
        if (method_29504()) onDeath(source);
        return true;
    }

    public void method_6074(class_1282 source, float amount) {
        if (method_5679(source)) return;
        // Skips the Resistance effect and protection enchantments that Minecraft applies between
        // armour and absorption.
        amount = applyArmorAndAbsorption(source, amount);
        this.method_6066(); // the mod's mixins change the amount at this call
        setHealth(method_6032() - amount);
    }

    // Armour (class_1280) first, then absorption soaks what it can; returns the damage left for health.
    protected float applyArmorAndAbsorption(class_1282 source, float amount) {
        // Armour always counts and never wears, where Minecraft skips it for armour-bypassing
        // damage and damages the worn pieces.
        amount = class_1280.method_5496(this, amount, source, (float) method_45325(class_5134.field_23724), (float) method_45325(class_5134.field_23725));
        float left = Math.max(amount - absorption, 0);
        method_6073(absorption - (amount - left));
        return left;
    }

    protected void onDeath(class_1282 source) {
        if (!world.field_9236) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }

    @Override
    public void tick() {
        double x = method_23317(), z = method_23321();
        super.tick();
        if (field_6008 > 0) field_6008--;
        updateEquipmentModifiers();
        for (var effect : List.copyOf(effects.values())) {
            if (!effect.tick(this) && effects.get(effect.method_5579()) == effect) {
                effects.remove(effect.method_5579());
                onEffectRemoved(effect);
            }
        }
        field_42108.update((float) Math.min(Math.hypot(method_23317() - x, method_23321() - z) * 4, 1));
        // Removes a dead non-player on its first tick at zero health, where Minecraft waits out a
        // 20-tick death animation.
        if (method_29504() && !(this instanceof class_1657)) remove();
    }

    // Moves item attribute modifiers from the stacks that left a slot to the stacks now in it.
    private void updateEquipmentModifiers() {
        for (var slot : class_1304.values()) {
            var now = method_6118(slot);
            var before = appliedEquipment.getOrDefault(slot, class_1799.field_8037);
            if (now == before) continue;
            before.method_57354(slot, (attribute, modifier) -> method_5996(attribute).method_6200(modifier.comp_2447()));
            now.method_57354(slot, (attribute, modifier) -> {
                method_5996(attribute).method_6200(modifier.comp_2447());
                method_5996(attribute).method_26835(modifier);
            });
            appliedEquipment.put(slot, now);
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // Reads only Health, where Minecraft also saves and restores absorption, status effects
        // and attributes.
        if (nbt.method_10573("Health", 99)) health = nbt.getNumber("Health").floatValue();
    }

    @Override
    protected void method_5652(class_2487 nbt) { nbt.method_10566("Health", new NbtNumber(5, health)); }
}
