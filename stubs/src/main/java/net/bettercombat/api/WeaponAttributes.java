// Stand-in for Better Combat's WeaponAttributes: a weapon's range and its combo of attacks.
package net.bettercombat.api;

import java.util.List;

import net.bettercombat.api.fx.ParticlePlacement;

public record WeaponAttributes(double attackRange, List<Attack> attacks) {
    public record Attack(List<String> conditions, HitBoxShape hitbox, double damageMultiplier,
                         double movementSpeedMultiplier, double rangeMultiplier, double angle, double upswing,
                         String animation, String swingSound, String impactSound, List<ParticlePlacement> trails) {
    }

    public enum HitBoxShape {
        FORWARD_BOX, VERTICAL_PLANE, HORIZONTAL_PLANE
    }
}
