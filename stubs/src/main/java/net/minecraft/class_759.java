// Stand-in for Minecraft's HeldItemRenderer (class_759): hands a held stack to the item renderer.
package net.minecraft;

public class class_759 {
    private final class_918 itemRenderer;

    public class_759(class_918 itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    /** Item models are not baked per item here, so every stack draws with the missing model. */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded,
            class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (stack.method_7960()) return;
        itemRenderer.method_23179(stack, mode, leftHanded, matrices, vertexConsumers, light, class_4608.field_21444, class_1092.MISSING);
    }
}
