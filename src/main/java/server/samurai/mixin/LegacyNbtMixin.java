package server.samurai.mixin;

import java.io.DataInput;

import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2520;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import server.samurai.LegacyIds;

/**
 * Upgrades legacy ids in every compound read through this NBT reader, so its callers
 * never see an old id.
 */
@Mixin(class_2507.class)
public abstract class LegacyNbtMixin {
    @Inject(method = "method_10625",
            at = @At("RETURN"), cancellable = true)
    private static void samurai$upgradeStoredIds(DataInput input, class_2505 tracker,
                                                 CallbackInfoReturnable<class_2487> ci) {
        // A null result is passed through unchanged.
        if (ci.getReturnValue() != null) {
            // The migrated value is cast back to class_2487, so migrate has to return a class_2487
            // when given one.
            ci.setReturnValue((class_2487) LegacyIds.migrate((class_2520) ci.getReturnValue()));
        }
    }
}
