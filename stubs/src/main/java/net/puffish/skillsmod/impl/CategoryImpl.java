// Stand-in for Puffish Skills' Category implementation over a loaded config and the player's NBT data.
package net.puffish.skillsmod.impl;

import java.util.Optional;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.puffish.skillsmod.SkillsMod;
import net.puffish.skillsmod.api.Category;
import net.puffish.skillsmod.config.CategoryConfig;
import net.puffish.skillsmod.config.skill.SkillConfig;
import net.puffish.skillsmod.server.network.packets.out.ShowCategoryOutPacket;

public record CategoryImpl(SkillsMod mod, CategoryConfig config) implements Category {
    @Override
    public void openScreen(class_3222 player) {
        ServerPlayNetworking.send(player, new ShowCategoryOutPacket(config));
    }

    @Override
    public Optional<SkillConfig> getSkill(String id) {
        return Optional.ofNullable(config.skills().getMap().get(id));
    }

    @Override
    public int getPointsTotal(class_3222 player) {
        var points = points(player);
        return points.method_10541().stream().mapToInt(source -> (int) points.method_10537(source)).sum();
    }

    @Override
    public int getPoints(class_3222 player, class_2960 source) {
        return (int) points(player).method_10537(source.toString());
    }

    @Override
    public void setPoints(class_3222 player, class_2960 source, int points) {
        points(player).method_10544(source.toString(), points);
    }

    @Override
    public void resetSkills(class_3222 player) {
        mod.categoryData(player, config.id()).method_10551("unlocked_skills");
        mod.updateRewards(player, config);
    }

    @Override
    public Stream<class_2960> streamPointsSources(class_3222 player) {
        return points(player).method_10541().stream().map(class_2960::method_60654);
    }

    @Override
    public void lock(class_3222 player) {
        mod.categoryData(player, config.id()).method_10556("locked", true);
        mod.updateRewards(player, config);
    }

    private net.minecraft.class_2487 points(class_3222 player) {
        return SkillsMod.child(mod.categoryData(player, config.id()), "points");
    }
}
