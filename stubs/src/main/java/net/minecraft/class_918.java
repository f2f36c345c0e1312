// Stand-in for Minecraft's ItemRenderer (class_918): draws a stack as one flat two-sided quad on the item atlas.
package net.minecraft;

import org.joml.Vector3f;

public class class_918 {
    private static final class_1921 ITEMS = class_1921.method_23576(class_2960.method_60656("textures/atlas/blocks.png"));
    private static final float[][] CORNERS = {{0, 0}, {1, 0}, {1, 1}, {0, 1}, {0, 1}, {1, 1}, {1, 0}, {0, 0}};

    /**
     * The model, mode, hand and overlay arguments are ignored here, while the game draws the baked
     * model's quads with them.
     */
    public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
            class_4597 vertexConsumers, int light, int overlay, class_1087 model) {
        if (stack.method_7960()) return;
        var position = matrices.method_23760().method_23761();
        var buffer = vertexConsumers.getBuffer(ITEMS);
        for (var c : CORNERS) {
            var p = position.transformPosition(new Vector3f(c[0] - .5f, c[1] - .5f, 0));
            buffer.method_22912(p.x, p.y, p.z).method_22913(c[0], c[1]).method_22915(1, 1, 1, 1).method_60803(light);
        }
    }
}
