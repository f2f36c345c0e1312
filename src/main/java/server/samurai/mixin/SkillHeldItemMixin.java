/*
 * Takes over rendering of a main-hand Samurai.Katana for a class_742 player while the skillActive
 * animation channel is on. At the head of method_4192 it may first draw the SkillClient.SAYA model
 * posed by skillSaya, when skillSheath is on. It then draws the weapon, posed either by FocusPose
 * or by the skillWeapon transform. Each draw is counted in SkillClient and the normal render is
 * cancelled. Both draws start from the context model's method_2803 with field_6183 and share the
 * attach helper for offset and rotation. Its priority is 1300, against 1200 for the parry mixin on
 * the same method.
 */
package server.samurai.mixin;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.minecraft.class_1087;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3881;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import server.samurai.Samurai;
import server.samurai.client.FocusPose;
import server.samurai.client.SkillClient;

@Mixin(value = class_989.class, priority = 1300)
public abstract class SkillHeldItemMixin {
    @Shadow @Final private class_759 field_38901;

    @Inject(method = "method_4192", at = @At("HEAD"), cancellable = true)
    private void samurai$skill(
            class_1309 entity, class_1799 stack, class_811 mode,
            class_1306 arm, class_4587 matrices, class_4597 vcp, int light,
            CallbackInfo ci) {
        // Only the identical main-hand stack instance on a class_742 passes; other calls keep the
        // earlier-injected or normal rendering.
        if (stack != entity.method_6047()
                || !(stack.method_7909() instanceof Samurai.Katana)
                || !(entity instanceof class_742 player)) return;
        AnimationStack layer = PlayerAnimationAccess.getPlayerAnimLayer(player);
        // Channels act as flags through their position X with a 0.5 threshold. A value of 0.4
        // leaves the normal render, while 1.0 takes over.
        if (layer.get3DTransform("skillActive", TransformType.POSITION,
                0, Vec3f.ZERO).getX() < 0.5) return;

        // The scabbard is drawn separately while the sheath channel is active
        if (layer.get3DTransform("skillSheath", TransformType.POSITION,
                0, Vec3f.ZERO).getX() > 0.5) {
            // The sheath draw has its own method_22903 and method_22909 pair, so its transform
            // does not carry into the weapon draw.
            matrices.method_22903();
            ((class_3881) ((class_989) (Object) this).method_17165()).method_2803(class_1306.field_6183, matrices);
            attach(matrices,
                    layer.get3DTransform("skillSaya", TransformType.POSITION, 0, Vec3f.ZERO),
                    layer.get3DTransform("skillSaya", TransformType.ROTATION, 0, Vec3f.ZERO));
            class_310 client = class_310.method_1551();
            // The SAYA model is rendered with the held stack, mode field_4320 and overlay
            // class_4608.field_21444, so the stack supplies item data while the model supplies the
            // shape.
            class_1087 model = client.method_1554().method_4742(SkillClient.SAYA);
            client.method_1480().method_23179(stack, class_811.field_4320,
                    false, matrices, vcp, light, class_4608.field_21444, model);
            SkillClient.sayaRenders++;
            matrices.method_22909();
        }

        // The weapon starts from a fresh push at the same arm, independent of the sheath pose.
        matrices.method_22903();
        ((class_3881) ((class_989) (Object) this).method_17165()).method_2803(class_1306.field_6183, matrices);
        // Both skillWeapon transforms are read before the FocusPose decision, so either path gets
        // the same values.
        var position = layer.get3DTransform("skillWeapon", TransformType.POSITION, 0, Vec3f.ZERO);
        var rotation = layer.get3DTransform("skillWeapon", TransformType.ROTATION, 0, Vec3f.ZERO);
        // FocusPose may place the weapon itself; otherwise the animated transform is used
        if (!FocusPose.attachEntryWeapon(player, matrices, position, rotation)) {
            attach(matrices, position, rotation);
        }
        this.field_38901.method_3233(entity, stack,
                class_811.field_4320, false, matrices, vcp, light);
        SkillClient.weaponRenders++;
        matrices.method_22909();
        // Cancelling only on this path leaves every earlier return to the other injections or the
        // normal render.
        ci.cancel();
    }

    /**
     * Divides the position by 16, then rotates about Z, Y and X in that order. For example,
     * position (8, 0, -4) translates by (0.5, 0, -0.25), and the rotations then pivot at that
     * moved point.
     */
    private static void attach(class_4587 matrices, Vec3f position, Vec3f rotation) {
        matrices.method_46416(position.getX() / 16.0f, position.getY() / 16.0f,
                position.getZ() / 16.0f);
        matrices.method_22907(class_7833.field_40718.rotation(rotation.getZ()));
        matrices.method_22907(class_7833.field_40716.rotation(rotation.getY()));
        matrices.method_22907(class_7833.field_40714.rotation(rotation.getX()));
    }
}
