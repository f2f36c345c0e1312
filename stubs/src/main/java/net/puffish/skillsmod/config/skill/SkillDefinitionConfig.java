// Stand-in for Puffish Skills' SkillDefinitionConfig: a skill's shared look and rewards.
package net.puffish.skillsmod.config.skill;

import java.util.List;

import net.minecraft.class_2561;

public record SkillDefinitionConfig(String id, class_2561 title, class_2561 description,
                                    List<SkillRewardConfig> rewards) {
}
