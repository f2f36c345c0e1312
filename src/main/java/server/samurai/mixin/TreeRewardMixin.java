package server.samurai.mixin;

import java.util.List;

import net.minecraft.class_3222;
import net.puffish.skillsmod.api.reward.RewardDisposeContext;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.internals.container.SpellContainerSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// When a reward holding tree spells is disposed, its spell container is
// removed from every online player and marked dirty for syncing.
@Pseudo
@Mixin(targets = "net/skill_tree_rpgs/node/SpellContainerReward", remap = false)
public abstract class TreeRewardMixin {
	@Shadow
	@Final
	private String rawId;

	@Shadow
	private List<SpellContainer> containers;

	/**
	 * At HEAD the shadowed containers are still as dispose found them. One tree spell id in any
	 * container is enough to treat the whole reward as a tree reward.
	 */
	@Inject(method = "dispose", at = @At("HEAD"))
	private void samurai$dispose(RewardDisposeContext context, CallbackInfo ci) {
		// Rewards without any tree spell are left alone.
		if (containers.stream().noneMatch(c -> c.spell_ids().stream()
				.anyMatch(s -> s.startsWith("samurai_rpg:tree_")))) return;
		// Each player is flagged dirty after its rawId entry is removed, so the removal gets
		// synced.
		for (class_3222 p : context.getServer().method_3760().method_14571()) {
			((SpellContainerSource.Owner) p).serverSideSpellContainers().remove(rawId);
			SpellContainerSource.setDirtyServerSide(p);
		}
	}
}
