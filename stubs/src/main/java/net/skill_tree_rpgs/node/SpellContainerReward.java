// Stand-in for Skill Tree RPGs' spell container reward: while unlocked, its spells are the player's passive spells.
package net.skill_tree_rpgs.node;

import java.util.List;

import net.minecraft.class_3222;
import net.puffish.skillsmod.api.reward.Reward;
import net.puffish.skillsmod.api.reward.RewardDisposeContext;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.internals.container.SpellContainerSource;

public class SpellContainerReward implements Reward {
    // Key of the granted container in the player's server-side containers.
    private final String rawId;
    private List<SpellContainer> containers;

    public SpellContainerReward(String rawId, List<SpellContainer> containers) {
        this.rawId = rawId;
        this.containers = containers;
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

    @Override
    public void dispose(RewardDisposeContext context) {
        for (var player : context.getServer().method_3760().method_14571()) update(player, 0);
    }
}
