// Stand-in host: the parts of the mod's fabric.mod.json that Fabric Loader acts on (id, depends, entrypoints, mixin configs).
package samurai.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class ModJson {
    // Read once: the agent, the loader and the server start each ask for it.
    private static final ModJson MOD = load();
    public final String id;
    public final Set<String> depends;
    public final List<String> mixins;
    private final JsonObject entrypoints;

    private ModJson(JsonObject json) {
        id = json.get("id").getAsString();
        depends = json.has("depends") ? json.getAsJsonObject("depends").keySet() : Set.of();
        mixins = strings(json, "mixins");
        entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
    }

    public static ModJson read() {
        return MOD;
    }

    private static ModJson load() {
        try (Reader in = new InputStreamReader(
                ModJson.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            return new ModJson(JsonParser.parseReader(in).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Class names of one entrypoint kind ("main", "client").
    public List<String> entrypoints(String kind) {
        return strings(entrypoints, kind);
    }

    // As Fabric Loader does at start: every main entrypoint, then (on the client) every client one; returns those run.
    public List<String> runEntrypoints() {
        List<String> ran = entrypoints("main");
        for (String name : ran) ((ModInitializer) create(name)).onInitialize();
        if (Agent.CLIENT) for (String name : entrypoints("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
            ran.add(name);
        }
        return ran;
    }

    private static Object create(String name) {
        try {
            return Class.forName(name).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + name, e);
        }
    }

    private static List<String> strings(JsonObject json, String key) {
        List<String> list = new ArrayList<>();
        if (json.has(key)) for (JsonElement e : json.getAsJsonArray(key)) list.add(e.getAsString());
        return list;
    }
}
