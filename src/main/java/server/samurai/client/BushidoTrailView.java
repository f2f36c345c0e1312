/*
 * Returns the given placements unchanged, except for a single main-hand slash180/roll 20 or
 * slash90/roll 160 placement of the local player during an active Bushido attack under the checked
 * camera option.
 */
package server.samurai.client;

import java.util.List;

import net.bettercombat.api.fx.ParticlePlacement;
import net.minecraft.class_310;
import net.minecraft.class_742;

import server.samurai.BushidoAttacks;

/** Adjusts the local player's Bushido slash trail as seen from their own camera. */
public final class BushidoTrailView {
    public static List<ParticlePlacement> forView(class_742 player, boolean offhand,
                                                  List<ParticlePlacement> placements) {
        var mc = class_310.method_1551();
        if (offhand || player != mc.field_1724 || mc.method_1560() != player
                || !mc.field_1690.method_31044().method_31034()
                || !BushidoAttacks.active(player, player.method_6047())
                || placements == null || placements.size() != 1) return placements;
        var p = placements.getFirst();
        if (!(p.particle_type().equals("slash180") && p.roll_set() == 20)
                && !(p.particle_type().equals("slash90") && p.roll_set() == 160)) return placements;
        // That one placement is replaced by a new one-element list: lowered 0.05, moved 0.6 along
        // z and pitched 30 less. All other fields are copied.
        return List.of(new ParticlePlacement(p.particle_type(), p.x_addition(),
                p.y_addition() - 0.05f, p.z_addition() + 0.6f,
                p.local_yaw(), p.pitch_addition() - 30, p.roll_set()));
    }
}
