// Stand-in for Puffish Skills' SkillsAPI: categories and per-player skill data.
package net.puffish.skillsmod.api;

import java.util.Optional;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.puffish.skillsmod.SkillsMod;

/**
 * Only three methods here; the real API also registers reward and experience source types.
 */
public final class SkillsAPI {
    public static Optional<Category> getCategory(class_2960 id) {
        return SkillsMod.getInstance().getCategory(id);
    }

    public static void exportPlayerData(class_3222 player, class_2487 nbt) {
        SkillsMod.getInstance().exportPlayerData(player, nbt);
    }

    public static void importPlayerData(class_3222 player, class_2487 nbt) {
        SkillsMod.getInstance().importPlayerData(player, nbt);
    }
}
