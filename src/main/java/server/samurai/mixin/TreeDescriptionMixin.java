/*
 * Redirects the description() call made while the packet writes a skill definition to the buffer,
 * so clients receive text built from the definition and the buffer.
 */
package server.samurai.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_9129;
import net.puffish.skillsmod.config.skill.SkillDefinitionConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Desc;
import org.spongepowered.asm.mixin.injection.Redirect;

import server.samurai.TreeDescriptions;

// Replaces each skill description written into the category packet with
// the rendered form from TreeDescriptions.
@Pseudo
@Mixin(targets = "net/puffish/skillsmod/server/network/packets/out/ShowCategoryOutPacket", remap = false)
public abstract class TreeDescriptionMixin {
	@Redirect(
			target = @Desc(value = "write", args = {class_9129.class, SkillDefinitionConfig.class}),
			at = @At(value = "INVOKE",
					desc = @Desc(owner = SkillDefinitionConfig.class, value = "description", ret = class_2561.class))
	)
	private class_2561 samurai$description(SkillDefinitionConfig definition, class_9129 buf, SkillDefinitionConfig ignored) {
		// The receiver of the redirected call is the same definition, so the trailing parameter is
		// unused; method_56349 on the buffer supplies render's second argument.
		return TreeDescriptions.render(definition, buf.method_56349());
	}
}
