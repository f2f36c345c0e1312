// Stand-in for Better Combat's ParticlePlacement: where a slash trail particle sits relative to the player.
package net.bettercombat.api.fx;

public record ParticlePlacement(String particle_type, float x_addition, float y_addition, float z_addition,
                                float local_yaw, float pitch_addition, float roll_set) {
}
