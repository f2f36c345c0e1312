// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): the player model plus its feature layers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.models.parts.EMFModelPartRoot;

public class class_1007 implements class_3883<class_742, class_591<class_742>> {
    private static final class_1921 SKIN = class_1921.method_23576(class_2960.method_60656("textures/entity/player/wide/steve.png"));
    private final class_591<class_742> model;
    public final List<class_3887<class_742, class_591<class_742>>> features = new ArrayList<>();

    public class_1007(class_759 heldItemRenderer) {
        var root = class_591.texturedModelData().method_32109();
        // EMF, when loaded, puts its own copies of the parts in the model.
        model = new class_591<>(FabricLoader.getInstance().isModLoaded("entity_model_features") ? new EMFModelPartRoot(root) : root);
        features.add(new class_989<>(this, heldItemRenderer));
    }

    @Override
    public class_591<class_742> method_4038() {
        return model;
    }

    /**
     * Poses the model (vanilla's angles, playerAnimator's layers on each part with the torso last, then EMF's pass when
     * loaded), turns to the body yaw, flips into model space (y down, feet at 24 pixels), then draws model and features.
     */
    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        model.pose(player.method_18276());
        var animation = player.playerAnimator_getAnimation();
        animation.setTickDelta(tickDelta);
        animation.updatePart("head", model.field_3398);
        animation.updatePart("rightArm", model.field_3401);
        animation.updatePart("leftArm", model.field_27433);
        animation.updatePart("rightLeg", model.field_3392);
        animation.updatePart("leftLeg", model.field_3397);
        animation.updatePart("torso", model.field_3391);
        model.field_3394.method_17138(model.field_3398);
        if (model.root instanceof EMFModelPartRoot root) EMFAnimationApi.animate(player, root);
        matrices.method_22903();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180 - yaw));
        matrices.method_22905(-1, -1, 1);
        matrices.method_46416(0, -1.501f, 0);
        model.render(matrices, vertexConsumers.getBuffer(SKIN), light, class_4608.field_21444, -1);
        float age = player.field_6012 + tickDelta;
        for (var feature : features) feature.method_4199(matrices, vertexConsumers, light, player, 0, 0, tickDelta, age, 0, 0);
        matrices.method_22909();
    }
}
