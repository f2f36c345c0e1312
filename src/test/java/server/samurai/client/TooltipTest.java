/*
 * Checks the text Spell Engine's tooltip builds for Samurai spells: placeholders filled in nine
 * descriptions, Bushido's text cut short under the optional-mods setup, a synced Berserk fraction
 * shown as an exact percent, and the Practice katana's extra item line. describe is the shared
 * reader, taking the first description line for a Practice katana stack.
 */
package server.samurai.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.spell_engine.client.gui.SpellTooltip;
import samurai.host.HostLoader;
import server.samurai.Host;
import server.samurai.KatanaVariants;
import server.samurai.Samurai;
import server.samurai.WeaponData;

class TooltipTest {
    static String describe(class_1657 player, String spell) {
        return SpellTooltip.spellDescriptionWithDetails(Samurai.id(spell), player, new class_1799(Samurai.PRACTICE), 0).getFirst().getString();
    }

    @Test
    void spellDescriptionsFillTheirPlaceholders() {
        var player = Host.join("Reader");
        assertEquals(List.of("Guard with your katana for 0.3 s. A parried hit opens a counter for 1.5x spell power.",
                "Charge for 1 s, then dash up to 8 blocks, cutting every foe in your path.",
                "Sheathe your blade for 10 s. Your next skill deals 1.5x damage.",
                "Thrust forward 3.5x your reach, striking every foe in line.",
                "For 10 s, your attacks heal you for 20% of your spell power.",
                "For 30 s gain 7% attack damage, 7% attack speed, 7% movement speed, 7 critical chance and 7 critical damage.",
                "Sweep a 150 degree arc reaching 2x your reach.",
                "Hits ignite the target: 15% less armor and 10% more damage taken.",
                "Each stack grants 5% attack damage, 5% attack speed and 5% movement speed."),
                List.of("parry", "issen", "noto", "tenko", "shinto_mekkyaku", "bushido", "full_moon", "ignite", "berserk")
                        .stream().map(spell -> describe(player, spell)).toList());
        // Under the optional-mods setup Bushido's text drops critical chance and critical damage;
        // restoreMods in finally keeps later tests on the full set.
        HostLoader.setOptionalMods();
        try {
            assertEquals("For 30 s gain 7% attack damage, 7% attack speed and 7% movement speed.", describe(player, "bushido"));
        } finally {
            Host.restoreMods();
        }
    }

    @Test
    void berserkShowsASyncedFractionAsAnExactPercent() {
        var player = Host.join("Berserker");
        var before = WeaponData.values;
        var json = WeaponData.json(before);
        // 0.07 times 100 is 7.000000000000001 in double arithmetic, so the expected 7% shows the
        // fraction is formatted, not printed raw; the other two stats stay at 5%.
        json.getAsJsonObject("passives").addProperty("berserk_attack_damage_per_stack", .07);
        WeaponData.receive(new WeaponData.Sync(json.toString()));
        try {
            assertEquals("Each stack grants 7% attack damage, 5% attack speed and 5% movement speed.", describe(player, "berserk"));
        } finally {
            // Puts back the values in effect before the sync, so other tests read the shipped
            // numbers.
            WeaponData.values = before;
        }
    }

    @Test
    void onlyThePracticeKatanaAddsItsLine() {
        List<class_2561> lines = new ArrayList<>();
        Samurai.PRACTICE.method_7851(new class_1799(Samurai.PRACTICE), null, lines, null);
        var katana = KatanaVariants.IRON;
        // Both items append to one list, so a single line afterwards shows the iron katana adds
        // none.
        katana.method_7851(new class_1799(katana), null, lines, null);
        assertEquals(List.of("Holds every Samurai skill, for practice."), lines.stream().map(class_2561::getString).toList());
    }
}
