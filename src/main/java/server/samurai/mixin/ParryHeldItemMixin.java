/*
 * Takes over held-item rendering in class_989 for a class_742 player while a parry animation
 * channel is on and the main-hand stack is a Samurai.Katana. At the head of method_4192 it reads
 * the parryLeft, parryRight and parryWeapon transforms from the player's animation layer and picks
 * an arm. It then applies the animated offset and rotation and draws the stack through
 * field_38901. Finally it counts the draw in ParryClient and cancels the normal call. Its priority
 * is 1200; the skill mixin on the same method uses 1300.
 */
package server.samurai.mixin;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3881;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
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
import server.samurai.client.ParryClient;

@Mixin(value = class_989.class, priority = 1200)
public abstract class ParryHeldItemMixin {
    @Shadow @Final private class_759 field_38901;

    @Inject(method = "method_4192", at = @At("HEAD"), cancellable = true)
    private void samurai$parry(class_1309 entity, class_1799 stack, class_811 mode,
                               class_1306 arm, class_4587 matrices, class_4597 vcp, int light, CallbackInfo ci) {
        // Only the exact stack instance returned by entity.method_6047() is handled, compared by
        // identity, so any other stack passed to method_4192 falls through to the normal render.
        if (stack != entity.method_6047() || !(stack.method_7909() instanceof Samurai.Katana)) return;
        if (!(entity instanceof class_742 player)) return;
        AnimationStack layer = PlayerAnimationAccess.getPlayerAnimLayer(player);
        // A player without an animation layer keeps the normal render.
        if (layer == null) return;
        // Channels act as flags through the X of their position, starting from Vec3f.ZERO, so 0
        // means off and anything above 0.01 means on.
        float left = layer.get3DTransform("parryLeft", TransformType.POSITION,
                0.0f, Vec3f.ZERO).getX();
        float right = layer.get3DTransform("parryRight", TransformType.POSITION,
                0.0f, Vec3f.ZERO).getX();
        // Counter mode needs phase 1 and an active parryLeft, and it wins over parryRight. For
        // example, phase 1 with left 1.0 and right 1.0 gives field_6182. Phase 0 with left 1.0 and
        // right 0.0 returns early.
        boolean counter = ParryClient.phase(entity) == 1 && left > 0.01f;
        if (!counter && right <= 0.01f) return;
        class_1306 held = counter ? class_1306.field_6182 : class_1306.field_6183;
        Vec3f pos = layer.get3DTransform("parryWeapon", TransformType.POSITION, 0.0f, Vec3f.ZERO);
        Vec3f rot = layer.get3DTransform("parryWeapon", TransformType.ROTATION, 0.0f, Vec3f.ZERO);
        matrices.method_22903();
        try {
            ((class_3881) ((class_989) (Object) this).method_17165()).method_2803(held, matrices);
            // Position components are divided by 16, so an animated X of 8 becomes a translation
            // of 0.5.
            matrices.method_46416(pos.getX() / 16.0f, pos.getY() / 16.0f, pos.getZ() / 16.0f);
            // Rotations are applied Z, then Y, then X. Reordering them changes the final
            // orientation.
            matrices.method_22907(class_7833.field_40718.rotation(rot.getZ()));
            matrices.method_22907(class_7833.field_40716.rotation(rot.getY()));
            matrices.method_22907(class_7833.field_40714.rotation(rot.getX()));
            this.field_38901.method_3233(entity, stack, class_811.field_4320,
                    false, matrices, vcp, light);
            // Each successful draw bumps exactly one of the two counters, chosen by the same
            // counter flag as the arm.
            if (counter) ParryClient.leftRenders++;
            else ParryClient.rightRenders++;
        } finally {
            // Running method_22909 in finally balances the earlier method_22903 even if the draw
            // throws.
            matrices.method_22909();
        }
        // Cancelling only after the draw means an exception propagates instead of silently hiding
        // the item.
        ci.cancel();
    }
}
