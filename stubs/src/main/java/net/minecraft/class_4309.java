// Stand-in for Minecraft's JsonDataLoader (class_4309): prepares data/<ns>/<directory>/**.json as id -> JSON.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

public abstract class class_4309 extends SinglePreparationReloader<Map<class_2960, JsonElement>> {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Gson gson;
    private final String directory;

    protected class_4309(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 manager, class_3695 profiler) {
        return method_20731(manager, profiler);
    }

    protected Map<class_2960, JsonElement> method_20731(class_3300 manager, class_3695 profiler) {
        return read(manager, gson, directory);
    }

    // File data/<ns>/<directory>/<name>.json becomes id <ns>:<name>; unreadable files are logged and skipped.
    public static Map<class_2960, JsonElement> read(class_3300 manager, Gson gson, String directory) {
        Map<class_2960, JsonElement> result = new HashMap<>();
        for (var file : manager.findResources(directory, id -> id.method_12832().endsWith(".json"))) {
            String path = file.method_12832();
            var id = class_2960.method_60655(file.method_12836(), path.substring(directory.length() + 1, path.length() - 5));
            try (var reader = manager.openAsReader(file)) {
                // A second file that maps to the same id silently replaces the first here, while
                // Minecraft's loader reports such a duplicate instead of keeping it.
                result.put(id, gson.fromJson(reader, JsonElement.class));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
            }
        }
        return result;
    }
}
