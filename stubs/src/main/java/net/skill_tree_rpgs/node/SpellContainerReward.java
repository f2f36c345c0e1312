// Stand-in for Skill Tree RPGs' spell container reward: while unlocked, its spells are the player's passive spells.
package net.skill_tree_rpgs.node;

import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.puffish.skillsmod.api.reward.Reward;
import net.puffish.skillsmod.api.reward.RewardDisposeContext;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.internals.container.SpellContainerSource;

public class SpellContainerReward implements Reward {
    public static final class_2960 TYPE = class_2960.method_60655("skill_tree_rpgs", "spell_container");
    // Key of the granted container in the player's server-side containers.
    private final String rawId;
    private List<SpellContainer> containers;

    public SpellContainerReward(String rawId, List<SpellContainer> containers) {
        this.rawId = rawId;
        this.containers = containers;
    }

    // reward: {"type", "spell_ids": [...]}: one container holding those spells.
    public static SpellContainerReward parse(JsonObject reward, String rawId) {
        var ids = reward.getAsJsonArray("spell_ids").asList().stream().map(JsonElement::getAsString).toList();
        return new SpellContainerReward(rawId, List.of(new SpellContainer(SpellContainer.ContentType.CONTAINED, "", "", 0, ids)));
    }

    @Override
    public void update(class_3222 player, int count) {
        var owned = ((SpellContainerSource.Owner) player).serverSideSpellContainers();
        if (count > 0 && !containers.isEmpty()) {
            // All containers go in as one, under rawId.
            var merged = containers.getFirst();
            for (var container : containers.subList(1, containers.size())) {
                merged = merged.withAdditionalSpell(container.spell_ids());
            }
            owned.put(rawId, merged);
        } else {
            owned.remove(rawId);
        }
        SpellContainerSource.setDirtyServerSide(player);
    }

    // A disposed reward grants nothing more; what it granted stays with the players until their next update.
    @Override
    public void dispose(RewardDisposeContext context) {
        containers = List.of();
    }
}
