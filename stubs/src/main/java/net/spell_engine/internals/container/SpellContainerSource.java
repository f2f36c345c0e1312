// Stand-in for Spell Engine's SpellContainerSource: the spells a player has from items and rewards.
package net.spell_engine.internals.container;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellDataComponents;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.registry.SpellRegistry;

public final class SpellContainerSource {
    private static final Map<Owner, Map<String, SpellContainer>> CONTAINERS = Collections.synchronizedMap(new WeakHashMap<>());
    // Resolved passive spells; the same list is handed out until the owner is marked dirty.
    private static final Map<class_1657, List<class_6880<Spell>>> PASSIVES = Collections.synchronizedMap(new WeakHashMap<>());

    // Implemented by class_1657: containers granted server side (e.g. by skill rewards), keyed by source id.
    public interface Owner {
        default Map<String, SpellContainer> serverSideSpellContainers() {
            return CONTAINERS.computeIfAbsent(this, o -> Collections.synchronizedMap(new LinkedHashMap<>()));
        }
    }

    // Spells of the container on the main-hand item.
    public static Collection<class_6880<Spell>> activeSpellsOf(class_1657 player) {
        var container = player.method_6047().method_57824(SpellDataComponents.SPELL_CONTAINER);
        return container == null ? List.of() : resolve(player, container.spell_ids());
    }

    public static Iterable<class_6880<Spell>> passiveSpellsOf(class_1657 player) {
        return PASSIVES.computeIfAbsent(player, p -> resolve(p, ((Owner) p).serverSideSpellContainers().values().stream()
                .flatMap(c -> c.spell_ids().stream()).toList()));
    }

    public static void setDirtyServerSide(class_3222 player) {
        PASSIVES.remove(player);
    }

    // Ids without a registered spell are skipped.
    private static List<class_6880<Spell>> resolve(class_1657 player, List<String> ids) {
        var registry = SpellRegistry.from(player.method_37908());
        return ids.stream().distinct().flatMap(id -> registry.method_55841(class_2960.method_60654(id)).stream())
                .<class_6880<Spell>>map(e -> e).toList();
    }
}
