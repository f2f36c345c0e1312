// Stand-in for Puffish Skills' client-side connection between two skills.
package net.puffish.skillsmod.client.config.skill;

public record ClientSkillConnectionConfig(String skillAId, String skillBId, boolean bidirectional) {
}
