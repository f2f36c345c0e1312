// Stand-in for Skill Tree RPGs' conditional attribute reward: the field the mod's accessor reads (no data here makes one).
package net.skill_tree_rpgs.node;

import net.skill_tree_rpgs.attributes.ConditionalAttributeModifier;

public class ConditionalAttributeReward {
    private ConditionalAttributeModifier conditionalModifier;
}
