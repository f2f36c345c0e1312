// Stand-in for Better Combat's SlashParticleUtil: spawns a swing's slash trail particles on the client.
package net.bettercombat.client.particle;

import java.util.List;

import net.bettercombat.api.fx.ParticlePlacement;
import net.bettercombat.api.fx.TrailAppearance;
import net.minecraft.class_742;

public final class SlashParticleUtil {
    public static void spawnParticles(class_742 player, boolean offhand, float range,
                                      List<ParticlePlacement> placements, TrailAppearance appearance) {
        // Not drawn yet: the stand-in client has no particle rendering for slash trails (a later pass).
    }
}
