package server.samurai.mixin;

import net.skill_tree_rpgs.attributes.ConditionalAttributeModifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

// @Pseudo keeps the target optional if the other mod is absent.
@Pseudo
@Mixin(targets = "net/skill_tree_rpgs/node/ConditionalAttributeReward", remap = false)
public interface TreeConditionalAccessor {
	/**
	 * Reads the target's conditionalModifier field; the string must match that field's name
	 * exactly.
	 */
	@Accessor("conditionalModifier")
	ConditionalAttributeModifier samurai$modifier();
}
