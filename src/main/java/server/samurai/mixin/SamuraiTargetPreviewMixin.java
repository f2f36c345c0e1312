/*
 * Replaces ClientCastController.currentTargets while SamuraiAimPreview owns the predicted spell
 * process, returning targets from SamuraiAimPreview.targets instead. The result is memoized in the
 * unique fields. It is recomputed only when the process object, world tick from method_8510, eye
 * position or look vector differs from the cached values. When the process is not owned, the cache
 * is cleared and the original method runs.
 */
package server.samurai.mixin;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_746;
import net.spell_engine.client.casting.ClientCastController;
import net.spell_engine.internals.casting.SpellCast;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import server.samurai.client.SamuraiAimPreview;

@Mixin(value = ClientCastController.class, remap = false)
public abstract class SamuraiTargetPreviewMixin {
    @Shadow @Final private class_746 player;
    @Shadow private SpellCast.Process predictedProcess;

    @Unique private SpellCast.Process samurai$process;
    /**
     * A Long.MIN_VALUE tick together with a null process forces a recompute on the first owned
     * call.
     */
    @Unique private long samurai$tick = Long.MIN_VALUE;
    @Unique private class_243 samurai$eye;
    @Unique private class_243 samurai$look;
    @Unique private List<class_1297> samurai$targets = List.of();

    @Inject(method = "currentTargets", at = @At("HEAD"), cancellable = true)
    private void samurai$preview(CallbackInfoReturnable<List<class_1297>> callback) {
        if (!SamuraiAimPreview.owns(this.predictedProcess)) {
            // Clearing the process means one that regains ownership is always requeried, even
            // within the same tick.
            this.samurai$process = null;
            this.samurai$targets = List.of();
            return;
        }

        // Targets are cached until the process, tick or view changes
        long tick = this.player.method_37908().method_8510();
        class_243 eye = this.player.method_33571();
        class_243 look = this.player.method_5720();
        // The process is compared by identity and the vectors by equals. Turning the view mid-tick
        // triggers a new query, while repeated calls in one tick with no movement share one list.
        if (this.samurai$process != this.predictedProcess
                || this.samurai$tick != tick
                || !eye.equals(this.samurai$eye)
                || !look.equals(this.samurai$look)) {
            this.samurai$process = this.predictedProcess;
            this.samurai$tick = tick;
            this.samurai$eye = eye;
            this.samurai$look = look;
            this.samurai$targets = SamuraiAimPreview.targets(this.player, this.predictedProcess);
        }
        // Every cache hit hands callers the same list instance.
        callback.setReturnValue(this.samurai$targets);
    }
}
