/*
 * Runs without the optional mods and checks the creative tab's contents in order. The tab keeps
 * the book, the practice katana, five tiered katanas, three armour tiers and six scrolls. It
 * leaves out the dawn and oni katanas and the crimson_moon and black_oni armour.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ItemsWithoutModsTest {
    @Test
    void tabLeavesOutArsenalKatanasAndArmoryArmour() {
        var expected = new ArrayList<>(List.of("spell_book", "practice_katana", "flint_katana", "iron_katana",
                "gold_katana", "diamond_katana", "netherite_katana"));
        for (var tier : List.of("samurai", "master_samurai", "netherite_samurai"))
            for (var part : List.of("helmet", "chestplate", "leggings", "boots")) expected.add(tier + "_" + part);
        expected.addAll(Collections.nCopies(6, "scroll"));
        assertEquals(expected, Host.tab().stream().map(Host::id).toList());
    }
}
