/*
 * Hooks the RETURN of the skills library's SkillsMod.loadPackConfig and passes its categories map
 * to SharedSkillTree.hideMergedFallbacks.
 */
package server.samurai.mixin;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;
import net.puffish.skillsmod.config.CategoryConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import server.samurai.SharedSkillTree;

// After a successful pack load, hides the fallback categories of merged trees.
@Pseudo
@Mixin(targets = "net/puffish/skillsmod/SkillsMod", remap = false)
public abstract class SharedSkillFallbackMixin {
    @Inject(method = "loadPackConfig", at = @At("RETURN"))
    private void samurai$hideFallbacks(MinecraftServer server,
            Map<class_2960, CategoryConfig> categories, boolean force,
            CallbackInfoReturnable<Boolean> callback) {
        // getReturnValueZ reads the boolean result. When it is false, the map is left exactly as
        // loaded.
        if (callback.getReturnValueZ()) {
            SharedSkillTree.hideMergedFallbacks(categories);
        }
    }
}
