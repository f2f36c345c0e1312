// Stand-in for Puffish Skills' SkillConfig: one node of a category's tree.
package net.puffish.skillsmod.config.skill;

public record SkillConfig(String id, String definitionId, boolean isRoot) {
}
