package server.samurai.mixin;

import net.minecraft.class_1309;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellParameters;
import net.spell_engine.internals.casting.SpellCast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import server.samurai.TreeCombat;

// Applies the tree's cast haste to the computed cast duration: the speed
// is multiplied and the length divided by the same factor.
@Mixin(SpellParameters.class)
public abstract class TreeCastMixin {
	/**
	 * Runs at RETURN, so the factor scales the engine's finished result rather than its inputs.
	 */
	@Inject(method = "getCastTimeDetails", at = @At("RETURN"), cancellable = true, remap = false)
	private static void samurai$focus(class_1309 p, Spell spell,
									  CallbackInfoReturnable<SpellCast.Duration> cir) {
		double factor = TreeCombat.haste(p);
		if (factor == 1) return;
		SpellCast.Duration d = cir.getReturnValue();
		// With factor 2, speed 1.0 and length 40 become 2.0 and 20; the length is rounded to the
		// nearest int.
		cir.setReturnValue(new SpellCast.Duration((float) (d.speed() * factor),
				(int) Math.round(d.length() / factor)));
	}
}
