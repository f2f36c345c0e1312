/*
 * Tests the mod's items on the booted host. It covers the creative tab's order and contents, the
 * kit command and its permission level, and the spell book's use by server and client players. It
 * also covers the spell containers and tooltip lines the katanas carry. Tab contents are compared
 * by item id path through Host.id, so each expected list names every entry in order. The book test
 * turns the optional mods off and restores them in finally.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_5455;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.spell_engine.api.spell.SpellDataComponents;
import net.spell_engine.api.spell.container.SpellContainer;

import org.junit.jupiter.api.Test;

import samurai.host.HostLoader;

class ItemsTest {
    static SpellContainer spells(class_1799 stack) {
        return stack.method_57824(SpellDataComponents.SPELL_CONTAINER);
    }

    @Test
    void tabListsBookKatanasArmourThenScrollsWithArsenalAndArmory() {
        var tab = Host.tab();
        var expected = new ArrayList<>(List.of("spell_book", "practice_katana", "flint_katana", "iron_katana",
                "gold_katana", "diamond_katana", "netherite_katana", "dawn_katana", "oni_katana"));
        // Five armour tiers of four pieces each follow the nine book and katana entries.
        for (var tier : List.of("samurai", "master_samurai", "netherite_samurai", "crimson_moon", "black_oni"))
            for (var part : List.of("helmet", "chestplate", "leggings", "boots")) expected.add(tier + "_" + part);
        expected.addAll(Collections.nCopies(6, "scroll"));
        assertEquals(expected, tab.stream().map(Host::id).toList());
        assertEquals("samurai_rpg:spell_book/samurai", spells(tab.get(0)).pool());
        assertEquals(SamuraiBookIntegration.CLASS_SKILLS.stream().map(s -> "samurai_rpg:" + s).collect(Collectors.toSet()),
                Set.copyOf(spells(tab.get(0)).spell_ids()));
        // Nine book and katana entries plus 20 armour pieces place the six scrolls at indices 29
        // to 34.
        var scrolls = tab.subList(29, 35);
        assertEquals(List.of("issen", "noto", "tenko", "shinto_mekkyaku", "bushido", "full_moon"),
                scrolls.stream().map(s -> spells(s).spell_ids().get(0).substring(12)).toList());
        assertEquals("samurai_rpg:spell_scroll/samurai_issen", spells(scrolls.get(0)).pool());
        // Asking for a scroll of a skill outside the class skills throws.
        assertThrows(IllegalArgumentException.class, () -> SamuraiBookIntegration.scroll(class_5455.ALL, "parry"));
    }

    @Test
    void kitNeedsPermissionLevelTwoAndGivesEveryItem() throws CommandSyntaxException {
        var p = Host.join("Kit");
        // At permission level 1 the command is unknown, so parsing fails and nothing is given.
        var e = assertThrows(CommandSyntaxException.class,
                () -> Host.SERVER.commands().execute(new class_2168(p, 1), "samurai kit"));
        assertTrue(e.getMessage().contains("Unknown"));
        assertTrue(p.method_31548().main.stream().allMatch(class_1799::method_7960));
        // At level 2 the command runs, even with a leading slash, and returns 1.
        assertEquals(1, Host.SERVER.commands().execute(new class_2168(p, 2), "/samurai kit"));
        // The tab's items without the scrolls, the practice katana first.
        var expected = new ArrayList<>(Host.tab().subList(0, 29).stream().map(Host::id).toList());
        Collections.swap(expected, 0, 1);
        assertEquals(expected, p.method_31548().main.stream().filter(s -> !s.method_7960()).map(Host::id).toList());
    }

    @Test
    void bookUseReturnsTheHeldStackOnEverySide() {
        var p = Host.join("Reader");
        // A client-side player holding the very same stack instance.
        var client = new class_746(new class_638(), "Reader");
        var book = new class_1799(Samurai.BOOK);
        p.method_31548().main.set(0, book);
        client.method_31548().main.set(0, book);
        // Opens the class tree here (puffish_skills loaded, server player).
        var used = Samurai.BOOK.method_7836(p.method_37908(), p, class_1268.MAIN_HAND);
        assertSame(book, used.value());
        assertFalse(used.swing());
        assertSame(book, Samurai.BOOK.method_7836(client.method_37908(), client, class_1268.MAIN_HAND).value());
        // Without the optional mods the book opens nothing but still returns the held stack.
        HostLoader.setOptionalMods();
        try {
            assertSame(book, Samurai.BOOK.method_7836(p.method_37908(), p, class_1268.MAIN_HAND).value());
        } finally {
            Host.restoreMods();
        }
    }

    @Test
    void practiceKatanaHoldsEverySkillAndAddsItsTooltipLine() {
        assertEquals(List.of("samurai_rpg:parry", "samurai_rpg:issen", "samurai_rpg:noto", "samurai_rpg:tenko",
                "samurai_rpg:shinto_mekkyaku", "samurai_rpg:bushido", "samurai_rpg:full_moon"),
                spells(new class_1799(Samurai.PRACTICE)).spell_ids());
        // Plain katanas carry only parry; the dawn and oni katanas add one spell each.
        assertEquals(List.of("samurai_rpg:parry"), spells(new class_1799(KatanaVariants.IRON)).spell_ids());
        assertEquals(List.of("samurai_rpg:parry", "samurai_rpg:ignite"), spells(new class_1799(KatanaVariants.DAWN)).spell_ids());
        assertEquals(List.of("samurai_rpg:parry", "samurai_rpg:berserk"), spells(new class_1799(KatanaVariants.ONI)).spell_ids());
        var lines = new ArrayList<class_2561>();
        // Only the practice katana adds a line, so both calls together leave exactly one; the
        // context and flag arguments are null.
        for (class_1792 katana : List.of(Samurai.PRACTICE, KatanaVariants.IRON))
            katana.method_7851(new class_1799(katana), null, lines, null);
        // Each line is translatable text, and its key is what gets compared.
        assertEquals(List.of("samurai.practice"), lines.stream().map(l -> ((class_2588) l.method_10851()).method_11022()).toList());
    }
}
