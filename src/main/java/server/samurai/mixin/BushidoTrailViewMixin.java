/*
 * Replaces the placement list argument of spawnParticles with the list BushidoTrailView returns
 * for the player and hand, before the method body reads it.
 */
package server.samurai.mixin;

import java.util.List;

import net.bettercombat.api.fx.ParticlePlacement;
import net.bettercombat.api.fx.TrailAppearance;
import net.bettercombat.client.particle.SlashParticleUtil;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Desc;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import server.samurai.client.BushidoTrailView;

/**
 * Lets {@link BushidoTrailView} choose the slash particle placements for the player's
 * view.
 */
@Mixin(value = SlashParticleUtil.class, remap = false)
public abstract class BushidoTrailViewMixin {
    /**
     * The descriptor pins the overload with these five parameter types, and ordinal 0 picks its
     * first List parameter. require = 1 makes the mixin fail to apply if that injection point is
     * not found.
     */
    @ModifyVariable(target = @Desc(args = {class_742.class, boolean.class, float.class, List.class,
            TrailAppearance.class}, value = "spawnParticles"), at = @At("HEAD"), argsOnly = true,
            ordinal = 0, require = 1)
    private static List<ParticlePlacement> samurai$firstPerson(
            List<ParticlePlacement> original, class_742 player, boolean offhand,
            float range, List<ParticlePlacement> placements, TrailAppearance appearance) {
        // original and placements hold the same argument, and only original is passed on.
        return BushidoTrailView.forView(player, offhand, original);
    }
}
