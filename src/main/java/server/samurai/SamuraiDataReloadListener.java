/*
 * Base class for JSON data reload listeners that read one data directory. Its Fabric id is that
 * directory in this mod's namespace, so each subclass needs a distinct directory to get a distinct
 * id.
 */
package server.samurai;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;

abstract class SamuraiDataReloadListener extends class_4309 implements IdentifiableResourceReloadListener {
    private final class_2960 id;

    SamuraiDataReloadListener(Gson gson, String directory) {
        super(gson, directory);
        id = Samurai.id(directory);
    }

    @Override
    public class_2960 getFabricId() {
        return id;
    }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 resourceManager, class_3695 profiler) {
        // The prepare step hands the same arguments to the superclass's method_20731 and returns
        // its identifier-to-JSON map.
        return super.method_20731(resourceManager, profiler);
    }

}
