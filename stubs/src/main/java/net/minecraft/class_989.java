// Stand-in for Minecraft's HeldItemFeatureRenderer (class_989): draws the main-hand stack on its arm.
package net.minecraft;

public class class_989<T extends class_1309, M extends class_3881> extends class_3887<T, M> {
    private final class_759 field_38901;

    public class_989(class_3883<T, M> context, class_759 heldItemRenderer) {
        super(context);
        field_38901 = heldItemRenderer;
    }

    /**
     * The game also draws the off-hand stack on the other arm and scales for baby entities.
     */
    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity,
            float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        class_1306 arm = entity.method_6068();
        method_4192(entity, entity.method_6047(), arm == class_1306.field_6182 ? class_811.field_4323 : class_811.field_4320,
                arm, matrices, vertexConsumers, light);
    }

    protected void method_4192(class_1309 entity, class_1799 stack, class_811 mode, class_1306 arm,
            class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (stack.method_7960()) return;
        matrices.method_22903();
        // No turn or shift into the grip follows, unlike the game.
        method_17165().method_2803(arm, matrices);
        field_38901.method_3233(entity, stack, mode, arm == class_1306.field_6182, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
}
