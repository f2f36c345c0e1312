package server.samurai.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.puffish.skillsmod.client.config.skill.ClientSkillConnectionConfig;
import net.puffish.skillsmod.client.gui.SkillsScreen;

import org.junit.jupiter.api.Test;

class SkillConnectionTest {
    @Test
    void linksBetweenTwoTreeSkillsAreDrawnBothWays() {
        var tree = new ClientSkillConnectionConfig("samurai_rpg:tree_root", "samurai_rpg:tree_strength_1", false);
        var mixed = new ClientSkillConnectionConfig("skill_tree_rpgs:warrior", "samurai_rpg:tree_root", false);
        var lines = new SkillsScreen(List.of(tree, mixed), List.of(tree)).drawContentWithCategory();
        // Only the link with a non-tree end keeps its arrow, among normal and exclusive links alike.
        assertEquals(List.of(false, true, false), lines.stream().map(SkillsScreen.Line::arrow).toList());
    }
}
