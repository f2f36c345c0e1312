// Stand-in for Puffish Skills' SkillRewardConfig: a reward's type and its parsed instance.
package net.puffish.skillsmod.config.skill;

import net.minecraft.class_2960;
import net.puffish.skillsmod.api.reward.Reward;

public record SkillRewardConfig(class_2960 type, Reward instance) {
}
