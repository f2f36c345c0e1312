package server.samurai.mixin;

import net.minecraft.class_1293;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import server.samurai.TreeCombat;

// Lets the tree adjust a status effect before it is applied to the entity.
@Mixin(class_1309.class)
public abstract class TreeEffectsMixin {
	/**
	 * At HEAD, the returned effect replaces the first class_1293 argument for the rest of
	 * method_37222.
	 */
	@ModifyVariable(method = "method_37222", at = @At("HEAD"), argsOnly = true, ordinal = 0)
	private class_1293 samurai$effect(class_1293 effect) {
		return TreeCombat.incomingEffect((class_1309) (Object) this, effect);
	}
}
