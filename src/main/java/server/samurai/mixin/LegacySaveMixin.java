package server.samurai.mixin;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;

import net.minecraft.class_4284;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import server.samurai.LegacyIds;

/**
 * Runs {@link LegacyIds} over the data after every datafixer update, so saved data
 * with old ids is upgraded as it is loaded.
 */
@Mixin(class_4284.class)
public abstract class LegacySaveMixin {
    @Inject(method = "method_48129", at = @At("RETURN"), cancellable = true)
    private <T> void samurai$upgradeIds(DataFixer fixer, Dynamic<T> data, int loadedVersion,
                                        int currentVersion, CallbackInfoReturnable<Dynamic<T>> ci) {
        // Runs on every return, whatever loadedVersion and currentVersion are, so migrate also
        // sees data that is already current.
        ci.setReturnValue(LegacyIds.migrate((Dynamic) ci.getReturnValue()));
    }
}
