// Stand-in for Minecraft's VertexConsumerProvider (class_4597): one recording consumer per render layer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    final class Layers implements class_4597 {
        public final Map<class_1921, class_4588.Recorder> buffers = new LinkedHashMap<>();

        public class_4588 getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, ignored -> new class_4588.Recorder());
        }
    }
}
