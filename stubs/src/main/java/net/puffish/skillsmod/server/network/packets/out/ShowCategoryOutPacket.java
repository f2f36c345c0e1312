// Stand-in for Puffish Skills' packet that shows a category to a player: its id and every skill definition.
package net.puffish.skillsmod.server.network.packets.out;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.puffish.skillsmod.config.CategoryConfig;
import net.puffish.skillsmod.config.skill.SkillDefinitionConfig;

public class ShowCategoryOutPacket implements class_8710 {
    private static final class_9154<ShowCategoryOutPacket> ID = new class_9154<>(class_2960.method_60655("puffish_skills", "show_category"));
    private static final int MAX_STRING = 32767;
    private final CategoryConfig category;

    public ShowCategoryOutPacket(CategoryConfig category) {
        this.category = category;
    }

    @Override
    public class_9154<ShowCategoryOutPacket> method_56479() {
        return ID;
    }

    public void write(class_9129 buf) {
        buf.method_10788(category.id().toString(), MAX_STRING);
        buf.method_10804(category.definitions().size());
        for (var definition : category.definitions().values()) write(buf, definition);
    }

    // Texts go as plain strings until the stand-in has a text codec.
    public void write(class_9129 buf, SkillDefinitionConfig definition) {
        buf.method_10788(definition.id(), MAX_STRING);
        buf.method_10788(definition.title().getString(), MAX_STRING);
        buf.method_10788(definition.description().getString(), MAX_STRING);
    }
}
