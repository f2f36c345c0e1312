// Stand-in for Puffish Skills' CategoryConfig: a skill category parsed from its data-pack JSON files.
package net.puffish.skillsmod.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.puffish.skillsmod.api.config.ConfigContext;
import net.puffish.skillsmod.api.json.JsonElement;
import net.puffish.skillsmod.api.reward.Reward;
import net.puffish.skillsmod.api.util.Problem;
import net.puffish.skillsmod.api.util.Result;
import net.puffish.skillsmod.config.skill.SkillConfig;
import net.puffish.skillsmod.config.skill.SkillConnectionConfig;
import net.puffish.skillsmod.config.skill.SkillDefinitionConfig;
import net.puffish.skillsmod.config.skill.SkillRewardConfig;
import net.puffish.skillsmod.config.skill.SkillsConfig;
import net.puffish.skillsmod.reward.builtin.AttributeReward;
import net.skill_tree_rpgs.node.SpellContainerReward;

public record CategoryConfig(class_2960 id, Map<String, SkillDefinitionConfig> definitions, SkillsConfig skills,
                             List<SkillConnectionConfig> normalConnections, List<SkillConnectionConfig> exclusiveConnections) {
    // definitions: {id: {title, description, rewards: [{type, ...its fields}]}}; skills: {id: {definition, x, y, root}};
    // connections: {normal, exclusive: {unidirectional, bidirectional: [[skill a, skill b], ...]}}.
    // general, experience and exchange are not read yet.
    public static Result<CategoryConfig, Problem> parse(class_2960 id, int version, JsonElement general,
            JsonElement definitionsElement, JsonElement skillsElement, JsonElement connectionsElement,
            Optional<JsonElement> experienceElement, Optional<JsonElement> exchangeElement, ConfigContext context) {
        try {
            var definitions = new LinkedHashMap<String, SkillDefinitionConfig>();
            for (var entry : definitionsElement.getJson().getAsJsonObject().entrySet()) {
                var definition = entry.getValue().getAsJsonObject();
                var rewards = new ArrayList<SkillRewardConfig>();
                if (definition.has("rewards")) {
                    for (var rewardJson : definition.getAsJsonArray("rewards")) {
                        var reward = rewardJson.getAsJsonObject();
                        var type = class_2960.method_60654(reward.get("type").getAsString());
                        var modifierId = class_2960.method_60655("puffish_skills", id.method_12836() + "/"
                                + id.method_12832() + "/" + entry.getKey().replace(':', '/') + "/" + rewards.size());
                        // Skill Tree RPGs' reward type is known here outright: the stand-in has no reward registry.
                        Result<? extends Reward, Problem> parsed;
                        if (type.equals(AttributeReward.TYPE)) {
                            parsed = AttributeReward.parse(reward, modifierId);
                        } else if (type.equals(SpellContainerReward.TYPE)) {
                            parsed = Result.success(SpellContainerReward.parse(reward, modifierId.toString()));
                        } else {
                            return Result.failure(new Problem(definitionsElement.getPath() + "." + entry.getKey()
                                    + ": unknown reward type " + type));
                        }
                        if (parsed.getFailure().isPresent()) return Result.failure(parsed.getFailure().get());
                        rewards.add(new SkillRewardConfig(parsed.getSuccess().orElseThrow()));
                    }
                }
                definitions.put(entry.getKey(), new SkillDefinitionConfig(entry.getKey(), text(definition, "title"),
                        text(definition, "description"), rewards));
            }
            var skills = new LinkedHashMap<String, SkillConfig>();
            for (var entry : skillsElement.getJson().getAsJsonObject().entrySet()) {
                var skill = entry.getValue().getAsJsonObject();
                var definition = skill.get("definition").getAsString();
                if (!definitions.containsKey(definition)) {
                    return Result.failure(new Problem(skillsElement.getPath() + "." + entry.getKey()
                            + ": unknown definition " + definition));
                }
                skills.put(entry.getKey(), new SkillConfig(definition, skill.get("x").getAsInt(),
                        skill.get("y").getAsInt(), skill.has("root") && skill.get("root").getAsBoolean()));
            }
            var links = connectionsElement.getJson().getAsJsonObject();
            return Result.success(new CategoryConfig(id, definitions, new SkillsConfig(skills),
                    connections(links, "normal"), connections(links, "exclusive")));
        } catch (RuntimeException malformed) {
            // gson throws on wrong element kinds, and get() of a missing key gives null.
            return Result.failure(new Problem(id + ": malformed category JSON: " + malformed));
        }
    }

    private static List<SkillConnectionConfig> connections(JsonObject connections, String kind) {
        var list = new ArrayList<SkillConnectionConfig>();
        var byDirection = connections.has(kind) ? connections.getAsJsonObject(kind) : new JsonObject();
        for (var direction : List.of("unidirectional", "bidirectional")) {
            if (!byDirection.has(direction)) continue;
            for (var pair : byDirection.getAsJsonArray(direction)) {
                var ends = pair.getAsJsonArray();
                list.add(new SkillConnectionConfig(ends.get(0).getAsString(), ends.get(1).getAsString(),
                        direction.equals("bidirectional")));
            }
        }
        return list;
    }

    // A text is a plain string, {"translate": key} or {"text": literal}.
    private static class_2561 text(JsonObject owner, String key) {
        var json = owner.get(key);
        if (json == null) return class_2561.method_43473();
        if (json.isJsonPrimitive()) return class_2561.method_43470(json.getAsString());
        var object = json.getAsJsonObject();
        return object.has("translate") ? class_2561.method_43471(object.get("translate").getAsString())
                : class_2561.method_43470(object.has("text") ? object.get("text").getAsString() : "");
    }
}
