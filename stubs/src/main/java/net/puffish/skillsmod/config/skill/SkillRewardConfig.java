// Stand-in for Puffish Skills' SkillRewardConfig: a reward's parsed instance.
package net.puffish.skillsmod.config.skill;

import net.puffish.skillsmod.api.reward.Reward;

public record SkillRewardConfig(Reward instance) {
}
