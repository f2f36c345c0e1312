// Stand-in for Skill Tree RPGs' conditional attribute reward: its modifier, scaled by the unlocked count, while the condition holds.
package net.skill_tree_rpgs.node;

import net.minecraft.class_1322;
import net.minecraft.class_3222;
import net.puffish.skillsmod.api.reward.Reward;
import net.puffish.skillsmod.api.reward.RewardDisposeContext;
import net.skill_tree_rpgs.attributes.ConditionalAttributeModifier;

public class ConditionalAttributeReward implements Reward {
    private final ConditionalAttributeModifier conditionalModifier;

    public ConditionalAttributeReward(ConditionalAttributeModifier conditionalModifier) {
        this.conditionalModifier = conditionalModifier;
    }

    // The condition is checked when the reward updates; re-checking as it changes comes in a later pass.
    @Override
    public void update(class_3222 player, int count) {
        var instance = player.method_5996(conditionalModifier.attribute());
        if (instance == null) return;
        var modifier = conditionalModifier.modifier();
        instance.method_6200(modifier.comp_2447());
        if (count > 0 && conditionalModifier.condition().test(player)) {
            instance.method_26835(new class_1322(modifier.comp_2447(), modifier.comp_2449() * count, modifier.comp_2450()));
        }
    }

    @Override
    public void dispose(RewardDisposeContext context) {
        for (var player : context.getServer().method_3760().method_14571()) update(player, 0);
    }
}
