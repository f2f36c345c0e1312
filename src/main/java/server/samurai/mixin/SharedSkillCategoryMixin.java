/*
 * After the skills library's CategoryConfig.parse returns, passes all of its arguments plus the
 * parsed result to SharedSkillTree.extend and substitutes whatever that returns. @Pseudo with a
 * string target lets the mixin be skipped when the class is absent, and remap = false keeps the
 * library's member names as written.
 */
package server.samurai.mixin;

import java.util.Optional;

import net.minecraft.class_2960;
import net.puffish.skillsmod.api.config.ConfigContext;
import net.puffish.skillsmod.api.json.JsonElement;
import net.puffish.skillsmod.api.util.Problem;
import net.puffish.skillsmod.api.util.Result;
import net.puffish.skillsmod.config.CategoryConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import server.samurai.SharedSkillTree;

@Pseudo
@Mixin(targets = "net/puffish/skillsmod/config/CategoryConfig", remap = false)
public abstract class SharedSkillCategoryMixin {
    @Inject(method = "parse", at = @At("RETURN"), cancellable = true)
    private static void samurai$extend(class_2960 id, int categoryVersion,
            JsonElement general, JsonElement skillDefinitions,
            JsonElement categoryDefinitions, JsonElement layoutDefinitions,
            Optional<JsonElement> passiveTreeDefinition,
            Optional<JsonElement> activeTreeDefinition,
            ConfigContext context,
            CallbackInfoReturnable<Result<CategoryConfig, Problem>> callback) {
        // Read at RETURN, the result is either a parsed CategoryConfig or a Problem, and extend
        // receives it either way.
        Result<CategoryConfig, Problem> original = callback.getReturnValue();
        Result<CategoryConfig, Problem> extended = SharedSkillTree.extend(id, categoryVersion,
                general, skillDefinitions, categoryDefinitions, layoutDefinitions,
                passiveTreeDefinition, activeTreeDefinition, context, original);
        // The comparison is by identity: the return value changes only when extend produces a
        // different object, so returning the same instance leaves the library result untouched.
        if (extended != original) callback.setReturnValue(extended);
    }
}
