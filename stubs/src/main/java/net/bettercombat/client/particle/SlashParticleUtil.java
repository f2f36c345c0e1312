// Stand-in for Better Combat's SlashParticleUtil: spawns a swing's slash trail particles on the client.
package net.bettercombat.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.bettercombat.api.fx.ParticlePlacement;
import net.bettercombat.api.fx.TrailAppearance;
import net.bettercombat.api.fx.TrailAppearanceOverride;
import net.minecraft.class_1304;
import net.minecraft.class_742;

public final class SlashParticleUtil {
    public record Trail(ParticlePlacement placement, TrailAppearance appearance) {
    }

    // The trails spawned so far; the stand-in client keeps them instead of drawing them.
    public static final List<Trail> SPAWNED = new ArrayList<>();

    // One trail per placement, in the appearance the registered overrides make of the swinging hand's item.
    public static void spawnParticles(class_742 player, boolean offhand, float range,
                                      List<ParticlePlacement> placements, TrailAppearance appearance) {
        if (placements == null) return;
        var look = TrailAppearanceOverride.apply(player,
                offhand ? player.method_6118(class_1304.OFFHAND) : player.method_6047(), appearance);
        for (var placement : placements) SPAWNED.add(new Trail(placement, look));
    }
}
