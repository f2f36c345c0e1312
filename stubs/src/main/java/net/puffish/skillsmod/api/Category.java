// Stand-in for Puffish Skills' Category: one skill tree and a player's progress in it.
package net.puffish.skillsmod.api;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.puffish.skillsmod.config.skill.SkillConfig;

public interface Category {
    void openScreen(class_3222 player);

    Optional<SkillConfig> getSkill(String id);

    int getPointsTotal(class_3222 player);

    int getPoints(class_3222 player, class_2960 source);

    void setPoints(class_3222 player, class_2960 source, int points);

    void resetSkills(class_3222 player);

    Stream<class_2960> streamPointsSources(class_3222 player);

    void lock(class_3222 player);
}
