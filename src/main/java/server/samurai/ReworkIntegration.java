/*
 * Ties the samurai skills into the skills API and upgrades stored player skill data on every join.
 * migrate renames legacy ids, then runs two one-time steps, each guarded by a flag in the
 * PlayerPersisted compound. The first is the tree cleanup in migrateTree; the second moves points
 * from the old samurai category into the shared class_skills category. Each one-time step stores
 * an export of the skill data before changing anything and writes the compound back afterward.
 * openClassTree opens the samurai class tree or, failing that, the shared one.
 */
package server.samurai;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.puffish.skillsmod.api.Category;
import net.puffish.skillsmod.api.SkillsAPI;

public final class ReworkIntegration {
    public static void register() {
        // Throws if no mod container with the id samurai_rpg is loaded, so registration cannot go
        // on without it.
        ModContainer container = FabricLoader.getInstance()
                .getModContainer("samurai_rpg").orElseThrow();
        ResourceManagerHelper.registerBuiltinResourcePack(
                Samurai.id("skill_tree_fallback"), container,
                class_2561.method_43470("Samurai \u2014 Skill Branches"),
                ResourcePackActivationType.ALWAYS_ENABLED);
        // Runs migrate on every join; the flags make the one-time steps return early after their
        // first success.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                migrate(handler.field_14140));
    }

    public static void openClassTree(class_3222 player) {
        var category = SkillsAPI.getCategory(Samurai.id("samurai_class"))
                .or(() -> SkillsAPI.getCategory(class_2960.method_60655("skill_tree_rpgs", "class_skills")));
        category.ifPresent(value -> value.openScreen(player));
    }

    public static void migrate(class_3222 player) {
        // Rename legacy skill ids in the exported data and re-import only when something changed.
        class_2487 skillData = new class_2487();
        SkillsAPI.exportPlayerData(player, skillData);
        class_2487 migrated = (class_2487) LegacyIds.migrate(skillData);
        // Comparing first skips a re-import when no legacy id was found.
        if (!skillData.equals(migrated)) SkillsAPI.importPlayerData(player, migrated);

        // This compound is put back under PlayerPersisted after every change below, so flags and
        // backups stick even when the key was absent.
        class_2487 root = SamuraiPlayerData.of(player)
                .method_10562("PlayerPersisted");
        // The tree cleanup runs before the rework flag check, so it also reaches players who were
        // already reworked.
        migrateTree(player, root);
        if (root.method_10577("server_samurai_rework_v2")) return;
        Optional<Category> old = SkillsAPI.getCategory(Samurai.id("samurai"));
        Optional<Category> shared = SkillsAPI.getCategory(
                class_2960.method_60655("skill_tree_rpgs", "class_skills"));
        // Returning without setting the flag leaves the move pending. It is tried again on a later
        // join, once both categories and the tree_root skill exist.
        if (old.isEmpty() || shared.isEmpty()
                || shared.get().getSkill("samurai_rpg:tree_root").isEmpty()) return;

        int points = old.get().getPointsTotal(player);
        class_2487 backup = new class_2487();
        SkillsAPI.exportPlayerData(player, backup);
        // The backup is taken before any points or skills change.
        root.method_10566("server_samurai_before_rework", backup);
        class_2960 source = Samurai.id("legacy_migration");
        // Taking the maximum keeps the move from lowering or stacking points. With 12 old points
        // and 15 already in the legacy_migration source the value stays 15; with 0 there it
        // becomes 12.
        shared.get().setPoints(player, source,
                Math.max(shared.get().getPoints(player, source), points));
        old.get().resetSkills(player);
        // The source ids are collected into a list first, so they are not zeroed while their
        // stream is still open.
        old.get().streamPointsSources(player).toList().forEach(id ->
                old.get().setPoints(player, id, 0));
        old.get().lock(player);
        root.method_10556("server_samurai_rework_v2", true);
        SamuraiPlayerData.of(player).method_10566("PlayerPersisted", root);
    }

    static void migrateTree(class_3222 player, class_2487 root) {
        if (root.method_10577("server_samurai_tree_v6")) return;
        class_2487 data = new class_2487();
        SkillsAPI.exportPlayerData(player, data);
        // The backup is a copy because data itself is edited below; without the copy it would hold
        // the cleaned lists.
        root.method_10566("server_samurai_before_tree_v6", data.method_10553());
        class_2487 categories = data.method_10562("categories");
        for (String path : List.of("class_skills", "weapon_skills")) {
            class_2487 category = categories.method_10562("skill_tree_rpgs:" + path);
            // 8 is the string tag type
            class_2499 unlocked = category.method_10554("unlocked_skills", 8);
            unlocked.removeIf(n -> {
                String id = n.method_10714();
                // Drops every unlocked samurai_rpg skill except the tree_ ones, so
                // samurai_rpg:tree_root stays.
                return id.startsWith("samurai_rpg:") && !id.startsWith("samurai_rpg:tree_");
            });
        }
        // The edited export is imported even when nothing was removed, and the flag is set only
        // after it.
        SkillsAPI.importPlayerData(player, data);
        root.method_10556("server_samurai_tree_v6", true);
        SamuraiPlayerData.of(player).method_10566("PlayerPersisted", root);
    }
}
