/*
 * Wraps the player renderer's method_4215 so FocusPose receives the player, the renderer's model
 * and tickDelta, and is given the original render as a callback.
 */
package server.samurai.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;

import server.samurai.client.FocusPose;

@Mixin(class_1007.class)
public abstract class FocusRendererMixin {
    @WrapMethod(method = "method_4215")
    private void samurai$focusRender(class_742 player, float yaw, float tickDelta,
                                     class_4587 matrices, class_4597 consumers, int light,
                                     Operation<Void> original) {
        // The mixin class is not a subtype of class_1007, so it is cast through Object. The model
        // is then cast to class_591 for FocusPose.
        class_1007 renderer = (class_1007) (Object) this;
        // The callback replays the original render with every argument unchanged.
        FocusPose.render(player, (class_591) renderer.method_4038(), tickDelta,
                () -> original.call(player, yaw, tickDelta, matrices, consumers, light));
    }
}
