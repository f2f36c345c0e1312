// Stand-in for Better Combat's TargetFinder: the entities an attack's hitbox reaches.
package net.bettercombat.client.collision;

import java.util.List;

import net.bettercombat.api.WeaponAttributes;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;

public final class TargetFinder {
    public record TargetResult(List<class_1297> entities, OrientedBoundingBox obb) {
    }

    // The hitbox starts at the eyes and reaches range forward; X is right, Y is up, Z is the look direction.
    public static TargetResult findAttackTargetResult(class_1657 player, class_1297 cursor,
                                                      WeaponAttributes.Attack attack, double range) {
        var eye = player.method_33571();
        var forward = player.method_5720();
        double yaw = Math.toRadians(player.method_36454());
        var right = new class_243(-Math.cos(yaw), 0, -Math.sin(yaw));
        var up = right.method_1036(forward);
        var extent = switch (attack.hitbox()) {
            case FORWARD_BOX -> new class_243(range / 2, range / 2, range / 2);
            case VERTICAL_PLANE -> new class_243(range / 6, range, range / 2);
            case HORIZONTAL_PLANE -> new class_243(range, range / 6, range / 2);
        };
        var obb = new OrientedBoundingBox(eye.method_1019(forward.method_1021(range / 2)), extent, right, up, forward)
                .updateVertex();
        // attack.angle() goes unused here, while Better Combat drops targets outside that swing
        // angle.
        List<class_1297> entities = player.method_37908().method_8390(class_1297.class,
                new class_238(eye, eye).method_1014(range), entity -> entity != player && entity.method_5805()
                        && (entity == cursor || obb.intersects(
                        entity.method_19538().method_1031(0, entity.method_17682() / 2, 0),
                        new class_243(entity.method_17681() / 2, entity.method_17682() / 2, entity.method_17681() / 2))));
        return new TargetResult(entities, obb);
    }
}
