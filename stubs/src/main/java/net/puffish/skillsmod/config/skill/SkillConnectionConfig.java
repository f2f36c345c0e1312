// Stand-in for Puffish Skills' SkillConnectionConfig: a link between two skills of a category, one-way or both ways.
package net.puffish.skillsmod.config.skill;

public record SkillConnectionConfig(String skillAId, String skillBId, boolean bidirectional) {
}
