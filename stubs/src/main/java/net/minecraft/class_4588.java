// Stand-in for Minecraft's VertexConsumer (class_4588): the four calls samurai_rpg chains, plus a recorder.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_22913(float u, float v);

    class_4588 method_22915(float red, float green, float blue, float alpha);

    class_4588 method_60803(int light);

    /** Keeps every vertex it is given as {x, y, z, u, v, r, g, b, a, light}. */
    final class Recorder implements class_4588 {
        public final List<float[]> vertices = new ArrayList<>();

        private float[] last() {
            return vertices.getLast();
        }

        public class_4588 method_22912(float x, float y, float z) {
            vertices.add(new float[] {x, y, z, 0, 0, 1, 1, 1, 1, 0});
            return this;
        }

        public class_4588 method_22913(float u, float v) {
            last()[3] = u;
            last()[4] = v;
            return this;
        }

        public class_4588 method_22915(float red, float green, float blue, float alpha) {
            var v = last();
            v[5] = red;
            v[6] = green;
            v[7] = blue;
            v[8] = alpha;
            return this;
        }

        public class_4588 method_60803(int light) {
            last()[9] = light;
            return this;
        }
    }
}
