// Stand-in for Puffish Skills' skills screen: lays out a category's connection lines for drawing.
package net.puffish.skillsmod.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_437;
import net.puffish.skillsmod.client.config.skill.ClientSkillConnectionConfig;

public class SkillsScreen extends class_437 {
    // One line to draw; an arrow head marks a one-way connection.
    public record Line(boolean arrow) {
    }

    private final List<ClientSkillConnectionConfig> normalConnections;
    private final List<ClientSkillConnectionConfig> exclusiveConnections;
    private final List<Line> lines = new ArrayList<>();

    public SkillsScreen(List<ClientSkillConnectionConfig> normalConnections,
                        List<ClientSkillConnectionConfig> exclusiveConnections) {
        this.normalConnections = normalConnections;
        this.exclusiveConnections = exclusiveConnections;
    }

    // Rebuilds the lines; the per-connection methods carry the names of the lambdas Puffish compiles.
    public List<Line> drawContentWithCategory() {
        lines.clear();
        normalConnections.forEach(this::lambda$drawContentWithCategory$17);
        exclusiveConnections.forEach(this::lambda$drawContentWithCategory$20);
        return lines;
    }

    private void lambda$drawContentWithCategory$17(ClientSkillConnectionConfig connection) {
        lines.add(new Line(!connection.bidirectional()));
    }

    private void lambda$drawContentWithCategory$20(ClientSkillConnectionConfig connection) {
        lines.add(new Line(!connection.bidirectional()));
    }
}
