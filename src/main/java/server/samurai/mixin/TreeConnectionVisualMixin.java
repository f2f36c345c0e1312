/*
 * Wraps the bidirectional() query made while the skills screen draws its content, so a connection
 * counts as bidirectional if its config says so or if both skill ids carry the tree prefix.
 */
package server.samurai.mixin;

import net.puffish.skillsmod.client.config.skill.ClientSkillConnectionConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

// Changes how connections in the skills screen are drawn.
@Pseudo
@Mixin(targets = "net/puffish/skillsmod/client/gui/SkillsScreen", remap = false)
public abstract class TreeConnectionVisualMixin {
	/**
	 * With require = 2, Mixin fails to apply if fewer than two call sites match across both named
	 * lambdas. Because && binds tighter than ||, a link from "samurai_rpg:tree_a" to any other id
	 * keeps its configured value.
	 */
	@Redirect(method = {
			"lambda$drawContentWithCategory$17",
			"lambda$drawContentWithCategory$20"
	}, at = @At(
			value = "INVOKE",
			target = "Lnet/puffish/skillsmod/client/config/skill/ClientSkillConnectionConfig;bidirectional()Z"
	), require = 2)
	private static boolean samurai$plainConnection(ClientSkillConnectionConfig connection) {
		// Connections between two tree nodes are drawn as bidirectional.
		return connection.bidirectional()
				|| connection.skillAId().startsWith("samurai_rpg:tree_")
				&& connection.skillBId().startsWith("samurai_rpg:tree_");
	}
}
