/*
 * Owning retreat and flow, a roll started through the roll event leaves noto's cooldown at its
 * full 240 and grants no flow effect, unlike the cut to 220 that TreeNodesTest expects.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import net.combat_roll.api.event.ServerSideRollEvents;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class TreeWithoutModsTest {
    @Test
    void withoutCombatRollNothingTakesTheRoll() {
        var p = TreeNodesTest.own(SkillsTest.samurai("unrolled", 100), "retreat", "flow");
        assertNull(SkillsTest.cast(p, "noto", 1));
        ServerSideRollEvents.playerStartRolling(p, class_243.field_1353);
        assertEquals(240, TreeNodesTest.cooldown(p, "noto"));
        assertFalse(p.method_6059(Samurai.TREE_FLOW));
    }
}
