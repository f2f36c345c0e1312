/*
 * Extends a loaded skill category by reading the Samurai branch JSON from server resources,
 * merging it into copies of the category's definitions, skills and connections, and parsing the
 * result again. extend is the hook. It filters by id, asks SkillBranchLayout for positions, and
 * returns the reparsed category only when that category still holds every added id. A thread-local
 * flag marks the nested parse so the hook does not act on it. hideMergedFallbacks is called
 * separately and prunes standalone Samurai categories from a category map.
 */
package server.samurai;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.puffish.skillsmod.api.config.ConfigContext;
import net.puffish.skillsmod.api.json.JsonElement;
import net.puffish.skillsmod.api.util.Problem;
import net.puffish.skillsmod.api.util.Result;
import net.puffish.skillsmod.config.CategoryConfig;
import net.puffish.skillsmod.impl.json.JsonElementImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Injects the Samurai branches into the Skill Tree RPGs class and weapon tabs without
// changing that mod's code. If the merge fails, the loaded category is kept as it is.
public final class SharedSkillTree {
	private static final Logger LOG = LoggerFactory.getLogger("SamuraiSkillTree");
	private static final ThreadLocal<Boolean> PARSING_MERGE = new ThreadLocal<>();

	private SharedSkillTree() {}

	public static Result<CategoryConfig, Problem> extend(
		class_2960 id,
		int position,
		JsonElement generalElement,
		JsonElement definitionsElement,
		JsonElement skillsElement,
		JsonElement connectionsElement,
		Optional<JsonElement> experienceElement,
		Optional<JsonElement> exchangeElement,
		ConfigContext context,
		Result<CategoryConfig, Problem> original
	) {
		// Returns the original result in four cases: the namespace is not skill_tree_rpgs, this
		// thread is already inside the nested parse below, the first parse failed, or there is no
		// server to read resources from.
		if (
			!id.method_12836().equals("skill_tree_rpgs")
				|| Boolean.TRUE.equals(PARSING_MERGE.get())
				|| original.getSuccess().isEmpty()
				|| context.getServer() == null
		) {
			return original;
		}

		// Only class_skills and weapon_skills take part, and classTab picks both the resource
		// folder and the layout routine.
		boolean classTab = id.method_12832().equals("class_skills");
		if (!classTab && !id.method_12832().equals("weapon_skills")) {
			return original;
		}

		try {
			var resources = context.getServer().method_34864();
			String prefix = "puffish_skills/categories/" + (classTab ? "samurai_class" : "samurai_weapon") + "/";
			var addition = read(resources, prefix + "skills.json");
			var loadedIds = original.getSuccess().orElseThrow().skills().getMap().keySet();
			// If every Samurai id is already loaded, there is nothing to add, and merging again
			// would make checkNewIds throw on duplicates. An empty branch goes on to be rejected there.
			if (addition.size() > 0 && loadedIds.containsAll(addition.keySet())) {
				return original;
			}

			// Edits go to deep copies, so the given elements stay untouched when the merge is
			// abandoned and original is returned.
			var definitions = definitionsElement.getJson().getAsJsonObject().deepCopy();
			var skills = skillsElement.getJson().getAsJsonObject().deepCopy();
			var connections = connectionsElement.getJson().getAsJsonObject().deepCopy();
			// This check runs before layout because layout writes positions into addition.
			// addEntries runs after layout, so layout sees only the existing skills and the
			// positioned Samurai objects are copied in afterwards.
			checkNewIds(skills, addition);
			addEntries(definitions, read(resources, prefix + "definitions.json"));
			var layout = read(resources, "samurai_tree/shared_layout.json");
			if (classTab) {
				SkillBranchLayout.addClassBranch(skills, connections, addition, layout);
			} else {
				SkillBranchLayout.addWeaponBranch(skills, addition, layout);
			}
			addEntries(skills, addition);
			addConnections(connections, read(resources, prefix + "connections.json"));

			// Guards against re-entering this hook while the merged category is parsed.
			PARSING_MERGE.set(true);
			var merged = CategoryConfig.parse(
				id,
				position,
				generalElement,
				new JsonElementImpl(definitions, definitionsElement.getPath()),
				new JsonElementImpl(skills, skillsElement.getPath()),
				new JsonElementImpl(connections, connectionsElement.getPath()),
				experienceElement,
				exchangeElement,
				context
			);
			// A success that dropped any Samurai skill counts as a failure, and original is
			// returned.
			if (merged.getSuccess().filter(category -> category.skills().getMap().keySet().containsAll(addition.keySet())).isPresent()) {
				return merged;
			}
			LOG.warn(
				"Could not add Samurai to {}. Keeping the loaded category: {}",
				id,
				merged.getFailure().map(Object::toString).orElse("Samurai skills were filtered out")
			);
		} catch (IOException | RuntimeException exception) {
			// Missing resources, non-object JSON roots and layout errors all end here and fall
			// back to the original.
			LOG.warn("Could not add Samurai to {}. Keeping the loaded category: {}", id, exception.toString());
		} finally {
			// The flag is cleared on every exit, including the early return made before it was
			// set, so later loads on this thread run the hook again.
			PARSING_MERGE.remove();
		}
		return original;
	}

	// A fallback category is removed once all of its skill ids are present in the shared tab.
	public static void hideMergedFallbacks(Map<class_2960, CategoryConfig> categories) {
		hideFallback(categories, "class_skills", "samurai_class");
		hideFallback(categories, "weapon_skills", "samurai_weapon");
	}

	/**
	 * The fallback is kept when either category is absent or when the fallback has no skills. The
	 * map must be mutable.
	 */
	private static void hideFallback(Map<class_2960, CategoryConfig> categories, String tab, String fallback) {
		var fallbackId = Samurai.id(fallback);
		var category = categories.get(fallbackId);
		var shared = categories.get(class_2960.method_60654("skill_tree_rpgs:" + tab));
		if (category != null && shared != null && !category.skills().getMap().isEmpty()
			&& shared.skills().getMap().keySet().containsAll(category.skills().getMap().keySet())) {
			categories.remove(fallbackId);
		}
	}

	/**
	 * Paths resolve through Samurai.id. A root that is not a JSON object makes Gson throw, and
	 * extend catches it.
	 */
	private static JsonObject read(class_3300 resources, String path) throws IOException {
		try (BufferedReader reader = resources.openAsReader(Samurai.id(path))) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/**
	 * Adds nothing, so when it throws, destination is left unchanged.
	 */
	private static void checkNewIds(JsonObject destination, JsonObject addition) {
		if (addition.size() == 0) {
			throw new IllegalArgumentException("empty Samurai branch file");
		}
		for (var id : addition.keySet()) {
			if (destination.has(id)) {
				throw new IllegalArgumentException("duplicate skill or definition: " + id);
			}
		}
	}

	/**
	 * All keys are checked before the first add, so a duplicate never leaves a half-merged object.
	 */
	private static void addEntries(JsonObject destination, JsonObject addition) {
		checkNewIds(destination, addition);
		for (var entry : addition.entrySet()) {
			destination.add(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Connections are appended without duplicate checks, and missing kind objects and edge arrays
	 * are created. For example, an existing normal array of two pairs plus one new pair becomes
	 * three pairs.
	 */
	private static void addConnections(JsonObject destination, JsonObject addition) {
		for (var kind : addition.entrySet()) {
			if (!destination.has(kind.getKey())) {
				destination.add(kind.getKey(), new JsonObject());
			}
			var target = destination.getAsJsonObject(kind.getKey());
			for (var edge : kind.getValue().getAsJsonObject().entrySet()) {
				if (!target.has(edge.getKey())) {
					target.add(edge.getKey(), new JsonArray());
				}
				target.getAsJsonArray(edge.getKey()).addAll(edge.getValue().getAsJsonArray());
			}
		}
	}
}
