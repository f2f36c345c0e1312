// Stand-in for Spell Engine's SpellHandlers: custom deliveries keyed by spell id.
package net.spell_engine.api.spell.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellExecution;

public final class SpellHandlers {
    public static final Map<class_2960, CustomDelivery> CUSTOM_DELIVERY = new ConcurrentHashMap<>();

    public interface CustomDelivery {
        boolean onSpellDelivery(class_1937 world, class_6880<Spell> spell, class_1657 caster, List<class_1297> targets,
                                SpellExecution.ImpactContext context, class_243 position);
    }

    public static void registerCustomDelivery(class_2960 id, CustomDelivery handler) {
        CUSTOM_DELIVERY.put(id, handler);
    }
}
