package server.samurai.mixin;

import net.minecraft.class_1324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import server.samurai.AttributeRevision;

/**
 * Counts the updates of an attribute instance, so readers can tell cheaply whether
 * its value may have changed.
 */
@Mixin(class_1324.class)
public abstract class AttributeRevisionMixin implements AttributeRevision {
    /**
     * Starts at 0 for each instance and is kept only in memory.
     */
    @Unique
    private long samurai$revision;

    @Inject(method = "method_26838", at = @At("HEAD"))
    private void samurai$changed(CallbackInfo ci) {
        // Counts at HEAD, so every method_26838 call counts, even one that leaves the value the
        // same. Two equal readings mean no call happened in between.
        samurai$revision++;
    }

    @Override
    public long samurai$revision() {
        return samurai$revision;
    }
}
