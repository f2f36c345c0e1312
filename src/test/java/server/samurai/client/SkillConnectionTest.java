package server.samurai.client;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1268;
import net.puffish.skillsmod.client.gui.SkillsScreen;

import org.junit.jupiter.api.Test;

import server.samurai.Host;
import server.samurai.Samurai;

class SkillConnectionTest {
    @Test
    void theBookOpensTheMergedClassTreeWithPlainLinksBetweenTreeNodes() {
        var client = Host.client("Reader");
        try {
            // links: the class tab's own one-way link from a class root to the Samurai root, and an exclusive
            // one-way link between two tree nodes.
            Host.packs("packs/links/");
            Samurai.BOOK.method_7836(client.player.method_37908(), client.player, class_1268.MAIN_HAND);
            client.tick();
            var arrows = client.render().screen().stream().map(SkillsScreen.Line::arrow).toList();
            // That normal link, then the 27 shipped ones, then the exclusive one: only the first, with a non-tree end,
            // keeps its arrow.
            assertEquals(29, arrows.size());
            assertEquals(0, arrows.lastIndexOf(true));
        } finally {
            Host.packs();
        }
    }
}
