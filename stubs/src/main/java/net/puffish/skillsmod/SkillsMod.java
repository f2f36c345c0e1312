// Stand-in for Puffish Skills' mod class: loads categories from the data pack and keeps each player's skill data.
package net.puffish.skillsmod;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.google.gson.JsonParser;

import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.minecraft.server.MinecraftServer;
import net.puffish.skillsmod.api.Category;
import net.puffish.skillsmod.api.config.ConfigContext;
import net.puffish.skillsmod.api.json.JsonElement;
import net.puffish.skillsmod.api.reward.RewardDisposeContext;
import net.puffish.skillsmod.config.CategoryConfig;
import net.puffish.skillsmod.impl.CategoryImpl;
import net.puffish.skillsmod.impl.json.JsonElementImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Player progress lives only in an in-memory map keyed by UUID, and this class never writes it
 * anywhere, whereas the real mod keeps progress with the world's save.
 */
public class SkillsMod {
    private static final Logger LOG = LoggerFactory.getLogger("puffish_skills");
    private static final SkillsMod INSTANCE = new SkillsMod();

    private Map<class_2960, CategoryConfig> categories = Map.of();
    // Per player: {"categories": {id: {"unlocked_skills": [skill ids], "points": {source: n}, "locked": bool}}}.
    private final Map<UUID, class_2487> players = new HashMap<>();

    public static SkillsMod getInstance() {
        return INSTANCE;
    }

    // Replaces the loaded categories after a successful load; rewards of the old ones are disposed.
    public void reload(MinecraftServer server) {
        var loaded = new LinkedHashMap<class_2960, CategoryConfig>();
        if (!loadPackConfig(server, loaded, false)) return;
        RewardDisposeContext context = () -> server;
        categories.values().forEach(config -> config.definitions().values()
                .forEach(definition -> definition.rewards().forEach(reward -> reward.instance().dispose(context))));
        categories = loaded;
        for (var player : server.method_3760().method_14571()) loaded.values().forEach(c -> updateRewards(player, c));
    }

    // Reads each namespace's puffish_skills/config.json ({"categories": ["name", ...]}), so every pack lists its own,
    // and each category's files under ns:puffish_skills/categories/name/. With force, a load with problems still
    // counts, keeping the good categories.
    public boolean loadPackConfig(MinecraftServer server, Map<class_2960, CategoryConfig> categories, boolean force) {
        var resources = server.method_34864();
        ConfigContext context = () -> server;
        boolean ok = true;
        try {
            for (var list : resources.findResources("puffish_skills", f -> f.method_12832().equals("puffish_skills/config.json"))) {
                for (var name : read(resources, list).getAsJsonObject().getAsJsonArray("categories")) {
                    var id = class_2960.method_60655(list.method_12836(), name.getAsString());
                    try {
                        var result = CategoryConfig.parse(id, 0, file(resources, id, "category"),
                                file(resources, id, "definitions"), file(resources, id, "skills"),
                                file(resources, id, "connections"), optionalFile(resources, id, "experience"),
                                optionalFile(resources, id, "exchange"), context);
                        result.getSuccess().ifPresent(config -> categories.put(id, config));
                        if (result.getFailure().isPresent()) {
                            LOG.warn("Category {} not loaded: {}", id, result.getFailure().get());
                            ok = false;
                        }
                    } catch (IOException | RuntimeException problem) {
                        LOG.warn("Category {} not loaded: {}", id, problem.toString());
                        ok = false;
                    }
                }
            }
        } catch (IOException | RuntimeException problem) {
            LOG.warn("Skill categories not loaded: {}", problem.toString());
            return false;
        }
        return ok || force;
    }

    private static JsonElement file(class_3300 resources, class_2960 category, String name) throws IOException {
        var id = class_2960.method_60655(category.method_12836(),
                "puffish_skills/categories/" + category.method_12832() + "/" + name + ".json");
        return new JsonElementImpl(read(resources, id), id.toString());
    }

    private static Optional<JsonElement> optionalFile(class_3300 resources, class_2960 category, String name) {
        try {
            return Optional.of(file(resources, category, name));
        } catch (IOException missing) {
            return Optional.empty();
        }
    }

    private static com.google.gson.JsonElement read(class_3300 resources, class_2960 id) throws IOException {
        try (BufferedReader reader = resources.openAsReader(id)) {
            return JsonParser.parseReader(reader);
        }
    }

    public Optional<Category> getCategory(class_2960 id) {
        return Optional.ofNullable(categories.get(id)).map(config -> new CategoryImpl(this, config));
    }

    public void exportPlayerData(class_3222 player, class_2487 nbt) {
        var data = data(player);
        for (String key : data.method_10541()) nbt.method_10566(key, data.method_10580(key).method_10707());
    }

    // A joining player is a new object: it gets the rewards of its skills, as on unlock and reload.
    public void onPlayerJoin(class_3222 player) {
        categories.values().forEach(config -> updateRewards(player, config));
    }

    public void importPlayerData(class_3222 player, class_2487 nbt) {
        players.put(player.method_5667(), nbt.method_10553());
        categories.values().forEach(config -> updateRewards(player, config));
    }

    // The player's data for one category, created empty when missing.
    public class_2487 categoryData(class_3222 player, class_2960 category) {
        return child(child(data(player), "categories"), category.toString());
    }

    // Grants each definition's rewards once per unlocked skill using it; a locked category grants none.
    public void updateRewards(class_3222 player, CategoryConfig config) {
        // Read without creating the category's entry, which only a change of progress makes.
        var data = data(player).method_10562("categories").method_10562(config.id().toString());
        var counts = new HashMap<String, Integer>();
        if (!data.method_10577("locked")) {
            for (class_2520 skillId : data.method_10554("unlocked_skills", 8)) {
                var skill = config.skills().getMap().get(skillId.method_10714());
                if (skill != null) counts.merge(skill.definitionId(), 1, Integer::sum);
            }
        }
        for (var definition : config.definitions().values()) {
            for (var reward : definition.rewards()) reward.instance().update(player, counts.getOrDefault(definition.id(), 0));
        }
    }

    public static class_2487 child(class_2487 parent, String key) {
        if (!parent.method_10545(key)) parent.method_10566(key, new class_2487());
        return parent.method_10562(key);
    }

    private class_2487 data(class_3222 player) {
        return players.computeIfAbsent(player.method_5667(), uuid -> new class_2487());
    }
}
