/*
 * Tests how the Samurai class and weapon branches merge into the shared class_skills and
 * weapon_skills categories, and how broken data or missing anchors leave those categories
 * unchanged while the Samurai fallback categories stay registered. Also covered are the one-time
 * migration of legacy skill data on join, the book that opens the class tab or its fallback,
 * descriptions filled with live spell values, and removal of tree spell rewards. Categories are
 * global state. Host.packs reloads the default packs, optionally with one extra pack folder, so
 * each test that loads another pack restores the defaults in a finally block. The helpers at the
 * bottom build and read the categories compound used by SkillsAPI import and export, and decode
 * the category packet the book sends.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_9129;
import net.puffish.skillsmod.SkillsMod;
import net.puffish.skillsmod.api.Category;
import net.puffish.skillsmod.api.SkillsAPI;
import net.puffish.skillsmod.server.network.packets.out.ShowCategoryOutPacket;
import net.skill_tree_rpgs.node.SpellContainerReward;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.internals.container.SpellContainerSource;

import org.junit.jupiter.api.Test;

import samurai.host.HostLoader;

class SkillTreeTest {
    @Test
    void samuraiBranchesJoinTheSharedTabsAndHideTheirFallbacks() {
        // Reloading the default packs first means the positions are read from a fresh merge,
        // whatever an earlier test loaded.
        Host.packs();
        // The three class roots (120° apart) and Samurai, put right after the warrior, now sit 90° apart.
        assertEquals(List.of(87, -50), xy("class_skills", "skill_tree_rpgs:warrior"));
        assertEquals(List.of(50, 87), xy("class_skills", "samurai_rpg:tree_root"));
        assertEquals(List.of(-87, 50), xy("class_skills", "skill_tree_rpgs:mage"));
        // The weapon branch takes the nearest free slot of the sword's grid (rows 32 apart).
        assertEquals(List.of(-18, -32), xy("weapon_skills", "samurai_rpg:tree_katana"));
        // The heated blade sits one 32-unit row below the katana, at -64.
        assertEquals(List.of(-18, -64), xy("weapon_skills", "samurai_rpg:tree_heated_blade"));
        // Once both branches join the shared tabs, neither fallback category is registered.
        assertTrue(SkillsAPI.getCategory(Samurai.id("samurai_class")).isEmpty());
        assertTrue(SkillsAPI.getCategory(Samurai.id("samurai_weapon")).isEmpty());
    }

    @Test
    void badBranchDataLeavesTheSharedTabsAsTheyWere() {
        try {
            // broken: the weapon branch repeats skill_tree_rpgs:sword, the class branch file is empty.
            var log = warnings(() -> Host.packs("packs/broken/"));
            assertTrue(log.contains("duplicate skill or definition: skill_tree_rpgs:sword"), log);
            assertTrue(log.contains("empty Samurai branch file"), log);
            // The failed weapon branch adds nothing to the shared weapon tab.
            assertTrue(tab("weapon_skills").getSkill("samurai_rpg:tree_katana").isEmpty());
            // The warrior is back at (100, 0), angle 0. The rotation that makes room for Samurai
            // is not applied when the class branch fails.
            assertEquals(List.of(100, 0), xy("class_skills", "skill_tree_rpgs:warrior"));
            assertTrue(SkillsAPI.getCategory(Samurai.id("samurai_weapon")).isPresent());
            // The empty fallback stays even though the shared tab "holds all" of its skills.
            assertTrue(SkillsAPI.getCategory(Samurai.id("samurai_class")).isPresent());

            log = warnings(() -> Host.packs("packs/layout/"));
            // The layout pack points both branches at an anchor named nobody. Each miss is logged
            // on its own.
            assertTrue(log.contains("class anchor not found: nobody"), log);
            assertTrue(log.contains("weapon anchor not found: nobody"), log);
            // With its anchor missing, the Samurai root is not placed in the class tab.
            assertTrue(tab("class_skills").getSkill("samurai_rpg:tree_root").isEmpty());
        } finally {
            Host.packs();
        }
    }

    @Test
    void joinRenamesLegacyIdsCleansTheSharedTabsAndMovesLegacyPoints() {
        try {
            Host.packs("packs/legacy/");
            // The fresh player has 0 points preset under the migration source, and granted has 9.
            var fresh = legacyPlayer("fresh", 0);
            var granted = legacyPlayer("granted", 9);
            var source = Samurai.id("legacy_migration");
            var old = SkillsAPI.getCategory(Samurai.id("samurai")).orElseThrow();
            // The 3 + 4 points from the old category arrive as 7 under the legacy_migration
            // source.
            assertEquals(7, tab("class_skills").getPoints(fresh, source));
            // A player who already holds 9 under that source keeps exactly 9; the 7 are not added
            // on top.
            assertEquals(9, tab("class_skills").getPoints(granted, source));
            // The moved points are gone from the old category.
            assertEquals(0, old.getPointsTotal(fresh));
            var data = exported(fresh);
            // The legacy category id is no longer present. Its data appears under
            // samurai_rpg:samurai, marked locked.
            assertFalse(data.method_10545("server_samurai:samurai"));
            assertTrue(data.method_10562("samurai_rpg:samurai").method_10577("locked"));
            // The class tab's legacy server_samurai:dash entry is gone, and only the tree root
            // stays unlocked.
            assertEquals("[\"samurai_rpg:tree_root\"]", unlocked(data).toString());
            var persisted = SamuraiPlayerData.of(fresh).method_10562("PlayerPersisted");
            // A copy of the pre-migration categories is kept in PlayerPersisted under
            // server_samurai_before_rework.
            assertTrue(persisted.method_10562("server_samurai_before_rework").method_10545("categories"));

            // A later join runs neither step again.
            unlocked(data).add(class_2519.method_23256("samurai_rpg:dash"));
            SkillsAPI.importPlayerData(fresh, wrap(data));
            // If the point move ran again, the 20 points put back under the same source would lift
            // the class tab above 7. The two-entry list below shows the re-added dash also
            // survives a second migrate.
            old.setPoints(fresh, source, 20);
            ReworkIntegration.migrate(fresh);
            assertEquals(2, unlocked(exported(fresh)).size());
            assertEquals(7, tab("class_skills").getPoints(fresh, source));
        } finally {
            Host.packs();
        }
    }

    @Test
    void bookOpensTheClassTabOrItsFallback() {
        var player = Host.join("opener");
        // With the default packs, the book opens the shared class tab.
        assertEquals("skill_tree_rpgs:class_skills", useBook(player).get(""));
        try {
            Host.packs("packs/layout/");
            // With the layout pack, the Samurai branch is not in the class tab, so the book opens
            // the fallback category instead.
            assertEquals("samurai_rpg:samurai_class", useBook(player).get(""));
        } finally {
            Host.packs();
        }
    }

    @Test
    void treeDescriptionsAreSentWithLiveValues() {
        var player = Host.join("reader");
        // The language is loaded so that descriptions resolve to English text. It is cleared in
        // finally so later tests see no translations.
        class_2588.loadLanguage();
        try {
            var shown = useBook(player);
            assertEquals("For 4 s gain 10% movement speed and take 20% less damage.\n"
                    + "Trigger: When you cast Issen, Tenko, Full Moon or a parry counter\nCooldown: 10 s",
                    shown.get("samurai_tree_discipline"));
            assertEquals("+5% Attack Damage", shown.get("samurai_tree_strength_1"));
            // Mastery nodes read the tree spells' modifiers for the skill they change.
            assertEquals("Issen dash range +2 blocks.", shown.get("samurai_tree_issen_mastery"));
            assertEquals("Full Moon damage +10%.", shown.get("samurai_tree_moon_mastery"));
            assertEquals("Parry duration +0.1 s.", shown.get("samurai_tree_parry_calm"));
            // Once only these two optional mods are reported present, the sunrise node's
            // description becomes its requirement line. The mod list is restored in finally.
            HostLoader.setOptionalMods("puffish_skills", "skill_tree_rpgs");
            assertEquals("Requires Critical Strike.", useBook(player).get("samurai_tree_sunrise"));
        } finally {
            Host.restoreMods();
            class_2588.LANGUAGE.clear();
        }
    }

    @Test
    void disposedTreeRewardLeavesOnlinePlayers() {
        var player = Host.join("holder");
        var data = new class_2487();
        unlocked(data).add(class_2519.method_23256("samurai_rpg:tree_root"));
        // Importing a class tab with tree_root unlocked gives the player a spell container holding
        // the tree_root spell.
        SkillsAPI.importPlayerData(player, wrap(data));
        var owned = ((SpellContainerSource.Owner) player).serverSideSpellContainers();
        assertTrue(owned.values().stream().anyMatch(c -> c.spell_ids().contains("samurai_rpg:tree_root")));
        try {
            // Without the Samurai branch in the class tab, its reward is disposed and granted by nothing.
            Host.packs("packs/layout/");
            assertTrue(owned.values().stream().noneMatch(c -> c.spell_ids().contains("samurai_rpg:tree_root")));
        } finally {
            Host.packs();
        }
        // A reward without tree spells leaves its grant alone.
        var container = new SpellContainer(SpellContainer.ContentType.CONTAINED, "", "", 0, List.of("skill_tree_rpgs:warrior"));
        owned.put("warrior", container);
        // Disposing a reward whose spells are not tree spells must not remove the container
        // registered under the same key.
        new SpellContainerReward("warrior", List.of(container)).dispose(() -> Host.SERVER);
        assertTrue(owned.containsKey("warrior"));
    }

    /**
     * Looks the tab up in the skill_tree_rpgs namespace. orElseThrow makes a missing tab fail the
     * test at once.
     */
    private static Category tab(String path) {
        return SkillsAPI.getCategory(class_2960.method_60655("skill_tree_rpgs", path)).orElseThrow();
    }

    /**
     * Returns the skill's layout position as [x, y] and throws if the tab lacks the skill.
     */
    private static List<Integer> xy(String tab, String skill) {
        var config = tab(tab).getSkill(skill).orElseThrow();
        return List.of(config.x(), config.y());
    }

    // What the server logged while running the action.
    private static String warnings(Runnable action) {
        var err = System.err;
        var log = new ByteArrayOutputStream();
        // Standard error is swapped for an auto-flushing buffer. The finally block restores it
        // even if the action throws, so later output is not swallowed.
        System.setErr(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    // A player whose saved skill data predates the rework: 3 + 4 points in the old category, a legacy id in the class tab.
    private static class_3222 legacyPlayer(String name, int granted) {
        // The player is built directly and gets its data imported before the join below, so that
        // data is already in place when the join runs.
        var player = new class_3222(Host.SERVER, Host.SERVER.overworld(), name);
        var data = new class_2487();
        // These are the pre-rework category's points, 3 and 4 under two sources, which the
        // migration is expected to total as 7.
        var points = SkillsMod.child(SkillsMod.child(data, "server_samurai:samurai"), "points");
        points.method_10544("puffish_skills:a", 3);
        points.method_10544("puffish_skills:b", 4);
        unlocked(data).add(class_2519.method_23256("server_samurai:dash"));
        unlocked(data).add(class_2519.method_23256("samurai_rpg:tree_root"));
        // Points preset under the migration source in the class tab; the granted argument sets how
        // many, 0 for the fresh player.
        SkillsMod.child(SkillsMod.child(data, "skill_tree_rpgs:class_skills"), "points")
                .method_10544("samurai_rpg:legacy_migration", granted);
        SkillsAPI.importPlayerData(player, wrap(data));
        Host.SERVER.method_3760().join(player);
        return player;
    }

    // The class tab's unlocked skills in a categories compound, created when missing.
    private static class_2499 unlocked(class_2487 categories) {
        var shared = SkillsMod.child(categories, "skill_tree_rpgs:class_skills");
        if (!shared.method_10545("unlocked_skills")) shared.method_10566("unlocked_skills", new class_2499());
        return shared.method_10554("unlocked_skills", 8);
    }

    /**
     * SkillsAPI.importPlayerData takes the categories nested under a categories key. exported
     * reads the same key back out.
     */
    private static class_2487 wrap(class_2487 categories) {
        var data = new class_2487();
        data.method_10566("categories", categories);
        return data;
    }

    private static class_2487 exported(class_3222 player) {
        var data = new class_2487();
        SkillsAPI.exportPlayerData(player, data);
        return data.method_10562("categories");
    }

    // Right-clicks the samurai book and reads the category packet it sent: "" holds the category id,
    // every other key a definition id with its description.
    private static Map<String, String> useBook(class_3222 player) {
        Samurai.BOOK.method_7836(player.method_37908(), player, class_1268.MAIN_HAND);
        // Only the last packet sent to the player is decoded, so the book's category packet must
        // be the most recent one.
        var category = ShowCategoryOutPacket.read(new class_9129(player.networkHandler.sent.getLast().bytes(), class_5455.ALL)).category();
        var shown = new HashMap<String, String>();
        shown.put("", category.id().toString());
        category.definitions().forEach((id, definition) -> shown.put(id, definition.description().getString()));
        return shown;
    }
}
