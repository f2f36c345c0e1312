/*
 * Checks that, in this host setup, the skill-tree support stays off: no fallback resource pack is
 * registered, no tree migration mark is written to PlayerPersisted, and using the book sends no
 * category packet to the player.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1268;
import net.puffish.skillsmod.server.network.packets.out.ShowCategoryOutPacket;

import org.junit.jupiter.api.Test;

class SkillTreeWithoutModsTest {
    @Test
    void withoutTheSkillModsNothingIsHookedAndTheBookOpensNothing() {
        var player = Host.join("plain");
        assertFalse(ResourceManagerHelper.builtinPacks().contains("resourcepacks/skill_tree_fallback/"));
        assertFalse(SamuraiPlayerData.of(player).method_10562("PlayerPersisted").method_10577("server_samurai_tree_v6"));
        Samurai.BOOK.method_7836(player.method_37908(), player, class_1268.MAIN_HAND);
        // The whole sent list is searched, not only the last packet, so any category packet at all
        // would fail the test.
        assertTrue(player.networkHandler.sent.stream().noneMatch(sent -> sent.payload() instanceof ShowCategoryOutPacket));
    }
}
