package server.samurai.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import server.samurai.Combat;
import server.samurai.CombatCompat;
import server.samurai.TreeCombat;

@Mixin(class_1657.class)
public abstract class VanillaAttackMixin {
	// Server-side melee attacks outside an active combat context are run
	// as a basic swing; everything else goes straight to the original.
	@WrapMethod(method = "method_7324")
	private void samurai$attack(class_1297 target, Operation<Void> original) {
		// || short-circuits, so p is only used once this is known to be a server player.
		if (!((Object) this instanceof class_3222 p)
				|| !CombatCompat.melee(p.method_6047()) || Combat.context() != null
				|| CombatCompat.attackDisabled(p)) {
			original.call(target);
			return;
		}
		// Every path calls the original attack exactly once; here it runs inside runBasic, after
		// beginSwing and captureBasic.
		Combat.beginSwing(p);
		// The basic swing is captured before the original attack runs.
		Combat.runBasic(Combat.captureBasic(p), () -> original.call(target));
	}

	// Adds the tree's bonus reach for the main-hand item.
	@Inject(method = "method_55755", at = @At("RETURN"), cancellable = true)
	private void samurai$reach(CallbackInfoReturnable<Double> result) {
		// Cast through Object because the mixin class is not a class_1657 at compile time.
		class_1657 p = (class_1657) (Object) this;
		result.setReturnValue(result.getReturnValue() + TreeCombat.reach(p, p.method_6047()));
	}
}
