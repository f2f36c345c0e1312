package server.samurai.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1799;
import net.spell_engine.client.gui.SpellTooltip;
import server.samurai.Host;
import server.samurai.Samurai;

class TooltipTest {
    @Test
    void spellDescriptionsFillTheirPlaceholders() {
        var player = Host.join("Reader");
        var stack = new class_1799(Samurai.PRACTICE);
        assertEquals("Guard with your katana for 0.3 s. A parried hit opens a counter for 1.5x spell power.",
                SpellTooltip.spellDescriptionWithDetails(Samurai.id("parry"), player, stack, 0).getFirst().getString());
        assertEquals("Each stack grants 5% attack damage, 5% attack speed and 5% movement speed.",
                SpellTooltip.spellDescriptionWithDetails(Samurai.id("berserk"), player, stack, 0).getFirst().getString());
    }
}
