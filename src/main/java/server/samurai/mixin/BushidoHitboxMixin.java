/*
 * Intercepts the vertex rebuild of the attack box in Better Combat's target search. For a
 * horizontal plane attack that BushidoAttacks reports as active for the player, it rotates the
 * box's two axes before the rebuild.
 */
package server.samurai.mixin;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.client.collision.OrientedBoundingBox;
import net.bettercombat.client.collision.TargetFinder;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import server.samurai.BushidoAttacks;

/** Tilts the horizontal hitbox of an active Bushido attack by 20 degrees to its side. */
@Mixin(value = TargetFinder.class, remap = false)
public abstract class BushidoHitboxMixin {
    @Redirect(method = "findAttackTargetResult",
            at = @At(value = "INVOKE", target = "Lnet/bettercombat/client/collision/"
                    + "OrientedBoundingBox;updateVertex()Lnet/bettercombat/client/collision/"
                    + "OrientedBoundingBox;"))
    private static OrientedBoundingBox samurai$diagonalHitbox(
            OrientedBoundingBox box, class_1657 player, class_1297 cursor,
            WeaponAttributes.Attack attack, double range) {
        // A negative side marks an attack that is not Bushido's, and the box is then rebuilt
        // unchanged.
        int side = BushidoAttacks.side(attack);
        if (side >= 0 && attack.hitbox() == WeaponAttributes.HitBoxShape.HORIZONTAL_PLANE
                && BushidoAttacks.active(player, player.method_6047())) {
            // Side 0 turns by +20 degrees, and any other non-negative side turns by -20.
            double radians = Math.toRadians(side == 0 ? 20.0D : -20.0D);
            double cos = Math.cos(radians);
            double sin = Math.sin(radians);
            class_243 right = box.axisX;
            class_243 forward = box.axisY;
            // This is a plane rotation of the right and forward axes. With cos 0.940 and sin
            // 0.342, right (1,0) becomes (0.940,-0.342) and forward (0,1) becomes (0.342,0.940),
            // both in terms of the old axes.
            box.axisX = right.method_1021(cos).method_1020(forward.method_1021(sin));
            box.axisY = right.method_1021(sin).method_1019(forward.method_1021(cos));
        }
        // updateVertex runs in every case because the redirect replaces the original call, so the
        // corners match whichever axes the box now holds.
        return box.updateVertex();
    }
}
