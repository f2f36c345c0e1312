// Stand-in for Minecraft's PlayerEntity (class_1657): inventory, melee attack, reach, its own damage application.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class class_1657 extends class_1309
        implements net.spell_engine.internals.casting.SpellCaster.Player, net.spell_engine.internals.container.SpellContainerSource.Owner {
    public final String name;
    private final class_1661 inventory = new class_1661();
    public boolean spectator;

    protected class_1657(class_1937 world, String name) {
        super(world, 0.6F, 1.8F);
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        eyeHeight = 1.62F;
        method_5996(class_5134.field_23721).setBase(1.0);
        method_5996(class_5134.field_23719).setBase(0.1);
    }

    public class_1661 method_31548() { return inventory; }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.main.get(inventory.selectedSlot) : super.method_6118(slot);
    }

    @Override
    public void equipStack(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) inventory.main.set(inventory.selectedSlot, stack);
        else super.equipStack(slot, stack);
    }

    @Override
    public boolean method_7325() { return spectator; }

    public double method_55755() { return method_45325(class_5134.ENTITY_INTERACTION_RANGE); }

    // Melee attack with the attack damage attribute; a hit that lands fires Spell Engine's melee-impact passives, which
    // hook here (Better Combat's attacks come through this method too).
    public void method_7324(class_1297 target) {
        if (target.method_5643(method_48923().method_48802(this), (float) method_45325(class_5134.field_23721)))
            net.spell_engine.internals.SpellHelper.onMeleeImpact(this, target);
    }

    @Override
    public void method_6074(class_1282 source, float amount) {
        if (method_5679(source)) return;
        amount = applyArmorAndAbsorption(source, amount);
        this.method_6066(); // the mod's mixins change the amount at this call
        setHealth(method_6032() - amount);
    }
}
