// Stand-in for Puffish Skills' packet that shows a category to a player: its id, every skill definition and the
// connections; the client reads it back as a category without skills or rewards.
package net.puffish.skillsmod.server.network.packets.out;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.puffish.skillsmod.config.CategoryConfig;
import net.puffish.skillsmod.config.skill.SkillConnectionConfig;
import net.puffish.skillsmod.config.skill.SkillDefinitionConfig;
import net.puffish.skillsmod.config.skill.SkillsConfig;

public class ShowCategoryOutPacket implements class_8710 {
    public static final class_9154<ShowCategoryOutPacket> ID = new class_9154<>(class_2960.method_60655("puffish_skills", "show_category"));
    private static final int MAX_STRING = 32767;
    static { PayloadTypeRegistry.playS2C().register(ID, class_9139.method_56437((buf, packet) -> packet.write(buf), ShowCategoryOutPacket::read)); }
    private final CategoryConfig category;

    public ShowCategoryOutPacket(CategoryConfig category) {
        this.category = category;
    }

    public CategoryConfig category() {
        return category;
    }

    @Override
    public class_9154<ShowCategoryOutPacket> method_56479() {
        return ID;
    }

    public void write(class_9129 buf) {
        buf.method_10788(category.id().toString(), MAX_STRING);
        buf.method_10804(category.definitions().size());
        for (var definition : category.definitions().values()) write(buf, definition);
        for (var connections : List.of(category.normalConnections(), category.exclusiveConnections())) {
            buf.method_10804(connections.size());
            for (var connection : connections) {
                buf.method_10788(connection.skillAId(), MAX_STRING);
                buf.method_10788(connection.skillBId(), MAX_STRING);
                buf.method_52997(connection.bidirectional() ? 1 : 0);
            }
        }
    }

    // Texts go as plain strings until the stand-in has a text codec.
    public void write(class_9129 buf, SkillDefinitionConfig definition) {
        buf.method_10788(definition.id(), MAX_STRING);
        buf.method_10788(definition.title().getString(), MAX_STRING);
        buf.method_10788(definition.description().getString(), MAX_STRING);
    }

    public static ShowCategoryOutPacket read(class_9129 buf) {
        var id = class_2960.method_60654(buf.method_10800(MAX_STRING));
        var definitions = new LinkedHashMap<String, SkillDefinitionConfig>();
        for (int n = buf.method_10816(); n > 0; n--) {
            var definition = buf.method_10800(MAX_STRING);
            definitions.put(definition, new SkillDefinitionConfig(definition, class_2561.method_43470(buf.method_10800(MAX_STRING)),
                    class_2561.method_43470(buf.method_10800(MAX_STRING)), List.of()));
        }
        return new ShowCategoryOutPacket(new CategoryConfig(id, definitions, new SkillsConfig(new LinkedHashMap<>()),
                connections(buf), connections(buf)));
    }

    private static List<SkillConnectionConfig> connections(class_9129 buf) {
        var connections = new ArrayList<SkillConnectionConfig>();
        for (int n = buf.method_10816(); n > 0; n--)
            connections.add(new SkillConnectionConfig(buf.method_10800(MAX_STRING), buf.method_10800(MAX_STRING), buf.readByte() != 0));
        return connections;
    }
}
