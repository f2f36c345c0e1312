// Stand-in for Puffish Skills' SkillConfig: one node of a category's tree, at its place on the screen.
package net.puffish.skillsmod.config.skill;

public record SkillConfig(String definitionId, int x, int y, boolean isRoot) {
}
