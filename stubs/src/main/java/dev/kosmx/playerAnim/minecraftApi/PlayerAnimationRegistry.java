// Stand-in for playerAnimator's PlayerAnimationRegistry: animations by id, loaded from the client's assets.
package dev.kosmx.playerAnim.minecraftApi;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.class_2960;
import net.minecraft.class_3300;

public final class PlayerAnimationRegistry {
    private static final Map<class_2960, IPlayable> ANIMATIONS = new HashMap<>();

    // Null when no animation has this id.
    public static IPlayable getAnimation(class_2960 id) {
        return ANIMATIONS.get(id);
    }

    // Each assets/<ns>/player_animations/<name>.json as <ns>:<name>: {"length": ticks, "loop": tick to return to (endless
    // when given), "bones": {bone: {"position"|"rotation": [[tick, x, y, z], ...]}}}, keyframes in tick order, y and z 0
    // where left out.
    public static void load(class_3300 assets) {
        // Only this simplified format is read; the library's loader reads Emotecraft and GeckoLib
        // animation files instead.
        for (var file : assets.findResources("player_animations", id -> id.method_12832().endsWith(".json"))) {
            try (var in = assets.openAsReader(file)) {
                var json = JsonParser.parseReader(in).getAsJsonObject();
                Map<String, List<KeyframeAnimation.Keyframe>> tracks = new HashMap<>();
                for (var bone : json.getAsJsonObject("bones").entrySet()) {
                    for (var type : TransformType.values()) {
                        var frames = bone.getValue().getAsJsonObject().getAsJsonArray(type.name().toLowerCase());
                        if (frames == null) continue;
                        List<KeyframeAnimation.Keyframe> keyframes = new ArrayList<>();
                        for (var frame : frames) {
                            var f = frame.getAsJsonArray();
                            keyframes.add(new KeyframeAnimation.Keyframe(f.get(0).getAsInt(),
                                    new Vec3f(at(f, 1), at(f, 2), at(f, 3))));
                        }
                        tracks.put(KeyframeAnimation.track(bone.getKey(), type), keyframes);
                    }
                }
                var path = file.method_12832();
                var loop = json.get("loop");
                ANIMATIONS.put(class_2960.method_60655(file.method_12836(), path.substring(18, path.length() - 5)),
                        new KeyframeAnimation(json.get("length").getAsInt(), loop != null, loop == null ? 0 : loop.getAsInt(), tracks));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static float at(JsonArray frame, int i) {
        return i < frame.size() ? frame.get(i).getAsFloat() : 0;
    }
}
