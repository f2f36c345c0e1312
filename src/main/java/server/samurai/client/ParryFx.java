/*
 * Draws client-side parry visuals as custom particles: a fading ribbon that follows the blade
 * during a parry, and short spark bursts at reported contact points. counter() registers at most
 * one Trail per actor id in active, replacing and ending any earlier one. cue() turns kinds 0 and
 * 2 into Sparks and ignores kind 1. Both entry points do nothing until field_1687 and
 * BladeVfx.sprites are set. The public counters and lastClock are only written here, each time a
 * trail, cue or frame is produced.
 */
package server.samurai.client;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_742;

import server.samurai.ParryEffects;
import server.samurai.ParryPath;

public final class ParryFx {
    /**
     * Keyed by actor entity id. A Trail removes its own entry only while it is still the mapped
     * value, so ending a replaced trail never evicts its successor.
     */
    static final Map<Integer, Trail> active = new HashMap<>();
    /**
     * Compared by identity only, to notice that field_1687 now holds a different object.
     */
    static Object world;
    public static long trails, trailRendered, blockCues, impactCues, sparksRendered;
    public static double lastClock;
    public static void counter(int actor) {
        var client = class_310.method_1551();
        if (client.field_1687 == null || BladeVfx.sprites == null) return;
        // On a change of field_1687 the map is emptied without calling method_3085 on the old
        // trails; only map entries are dropped.
        if (world != client.field_1687) {active.clear(); world = client.field_1687;}
        // The old trail leaves the map before method_3085 runs, so its own removal check finds
        // nothing to remove and the new trail is put in afterwards.
        var previous = active.remove(actor);
        if (previous != null) previous.method_3085();
        var trail = new Trail(client.field_1687, actor);
        active.put(actor, trail);
        client.field_1713.method_3058(trail);
        trails++;
    }
    public static void cue(ParryEffects.Cue cue) {
        var client = class_310.method_1551();
        // Kinds outside 0..2 and positions whose method_1027 is NaN or infinite are dropped before
        // any counter moves.
        if (client.field_1687 == null || BladeVfx.sprites == null || cue.kind() < 0 || cue.kind() > 2 || !Double.isFinite(cue.position().method_1027())) return;
        // Kind 1 passes validation but draws nothing and is not counted.
        if (cue.kind() == 1) return;
        // The Sparks impact flag below is true only for kind 2, which gives that kind a longer
        // life and longer rays.
        if (cue.kind() == 0) blockCues++; else impactCues++;
        var actor = client.field_1687.method_8469(cue.actor());
        // If the actor id is not found, the sparks are oriented as if looking along +Z.
        var look = actor == null ? new class_243(0, 0, 1) : actor.method_5720();
        client.field_1713.method_3058(new Sparks(client.field_1687, cue.position(), look, cue.kind() == 2));
    }
    /**
     * Shared base for both effects: a sprite particle anchored at one point, with a box extending
     * 4 units each way around it, drawn with the translucent sheet and a fixed light value.
     */
    public abstract static class Sheet extends class_4003 {
        Sheet(class_638 level, class_243 at) {
            super(level, at.field_1352, at.field_1351, at.field_1350);
            field_3862 = false;
            field_3844 = 0.0F;
            // BladeVfx.sprites is non-null here because both factory methods return early while it
            // is null.
            method_18140(BladeVfx.sprites);
            method_3067(new class_238(at, at).method_1014(4.0));
        }
        @Override
        public class_3999 method_18122() {
            return class_3999.field_17829;
        }
        @Override
        public int method_3068(float partialTick) {
            return 15728880;
        }
        /**
         * Layer 0 uses a deep red and any other layer a pale pink. Vertices are written relative
         * to the camera position, and u and v are mapped into the sprite's texture range.
         */
        void point(class_4588 vertices, class_243 camera, class_243 point, float u, float v, int layer, float alpha) {
            var red = layer == 0 ? 0.49f : 1f;
            var green = layer == 0 ? 0.055f : 0.62f;
            var blue = layer == 0 ? 0.13f : 0.67f;
            vertices.method_22912((float) (point.field_1352 - camera.field_1352), (float) (point.field_1351 - camera.field_1351), (float) (point.field_1350 - camera.field_1350))
                .method_22913(field_17886.method_4580(u), field_17886.method_4570(v))
                .method_22915(red, green, blue, alpha)
                .method_60803(15728880);
        }
        // Emitted in both windings so the quad is visible from either side.
        void quad(class_4588 vertices, class_243 camera, class_243 a, class_243 b, class_243 c, class_243 d, int layer, float alpha) {
            // Corners a, b, c, d get UVs (0,0), (1,0), (1,1), (0,1), so callers must pass them in
            // order around the quad.
            point(vertices, camera, a, 0, 0, layer, alpha);
            point(vertices, camera, b, 1, 0, layer, alpha);
            point(vertices, camera, c, 1, 1, layer, alpha);
            point(vertices, camera, d, 0, 1, layer, alpha);
            point(vertices, camera, d, 0, 1, layer, alpha);
            point(vertices, camera, c, 1, 1, layer, alpha);
            point(vertices, camera, b, 1, 0, layer, alpha);
            point(vertices, camera, a, 0, 0, layer, alpha);
        }
    }
    /**
     * Lives at most 8 ticks and ends sooner once its actor is missing, is not a class_1309, or
     * leaves parry phase 1.
     */
    public static final class Trail extends Sheet {
        final int actor;
        Trail(class_638 level, int actor) {
            // method_8469 is called twice; a missing actor puts the particle at field_1353.
            super(level, level.method_8469(actor) == null ? class_243.field_1353 : level.method_8469(actor).method_19538());
            this.actor = actor;
            field_3847 = 8;
        }
        @Override
        public void method_3085() {
            super.method_3085();
            if (active.get(actor) == this) active.remove(actor);
        }
        @Override
        public void method_3070() {
            // No motion is applied; the three fields are only carried over before the age check.
            field_3858 = field_3874; field_3838 = field_3854; field_3856 = field_3871;
            var player = field_3851.method_8469(actor);
            // The age is incremented before the comparison, so with a limit of 8 the trail ends on
            // its eighth tick at the latest.
            if (++field_3866 >= field_3847 || !(player instanceof class_1309 attacker) || ParryClient.phase(attacker) != 1) method_3085();
        }
        @Override
        public void method_3074(class_4588 vertices, class_4184 cameraInfo, float partialTick) {
            var player = field_3851.method_8469(actor);
            // Drawing needs a class_742, because the clock comes from its animation layer; any
            // other entity or phase skips this frame without ending the particle.
            if (!(player instanceof class_742 attacker) || ParryClient.phase(attacker) != 1) return;
            // The X of the "parryClock" POSITION transform serves as a scalar clock along
            // ParryPath, not as a position.
            double clock = PlayerAnimationAccess.getPlayerAnimLayer(attacker).get3DTransform("parryClock", TransformType.POSITION, partialTick, Vec3f.ZERO).getX();
            lastClock = clock;
            // complete is the clock at the last BASE point, at ParryPath.FPS (130) points per unit.
            // For example, 131 points give 1.0. The drawn window is the latest .06 of clock, clipped
            // to [0, complete].
            double complete = (ParryPath.BASE.length - 1) / ParryPath.FPS, end = Math.min(complete, clock), start = Math.max(0, clock - .06);
            // Nothing is drawn at or before clock 0. Between complete and complete + .08 the tail
            // is still drawn while it fades; beyond that it is gone. For example, with complete
            // 1.0 and clock .5 the window is [.44, .5], and with clock 1.05 it is [.99, 1.0].
            if (end <= start || clock <= 0 || clock > complete + .08) return;
            trailRendered++;
            var body = attacker.method_30950(partialTick);
            var camera = cameraInfo.method_19326();
            // Yaw is interpolated between field_5982 and method_36454 so the ribbon turns smoothly
            // between ticks.
            var yaw = class_3532.method_17821(partialTick, attacker.field_5982, attacker.method_36454());
            int segments = 18;
            // Two layers of 18 segments give 36 quads per frame. Layer 0 is a narrow, faint dark
            // band and layer 1 a wide, bright one.
            for (int layer = 0; layer < 2; layer++) for (int i = 0; i < segments; i++) {
                // Each segment covers 1/18 of the window. With a window of [.44, .5], segment 0
                // spans .44 to about .4433.
                double first = start + (end - start) * i / segments, second = start + (end - start) * (i + 1) / segments;
                var bottomA = ParryPath.at(ParryPath.BASE, first); var edgeA = ParryPath.at(ParryPath.TIP, first);
                var bottomB = ParryPath.at(ParryPath.BASE, second); var edgeB = ParryPath.at(ParryPath.TIP, second);
                double width = layer == 0 ? .34 : .89;
                // The inner edge comes from method_35590 between each BASE and TIP sample, using
                // .34 for layer 0 and .89 for layer 1; the quad then runs from that edge out to
                // the TIP samples.
                var leftA = bottomA.method_35590(edgeA, width); var leftB = bottomB.method_35590(edgeB, width);
                // Alpha grows toward the newest segment, is multiplied by a fade from 1 at
                // complete to 0 at complete + .08, and is scaled .27 or .86 per layer. For
                // example, i = 17 on layer 1 before the fade gives (17.5/18)^.8 × .86 ≈ .84.
                float alpha = (float) (Math.pow((i + .5) / segments, .8) * Math.clamp((complete + .08 - clock) / .08, 0, 1) * (layer == 0 ? .27 : .86));
                // Path points are placed in the world from the interpolated body position and yaw.
                quad(vertices, camera, ParryPath.world(leftA, body, yaw), ParryPath.world(leftB, body, yaw), ParryPath.world(edgeB, body, yaw), ParryPath.world(edgeA, body, yaw), layer, alpha);
            }
        }
    }
    /**
     * Four thin rays spread along the diagonals of a vertical plane across the viewer's facing.
     * They live 2 ticks, or 3 for impacts.
     */
    public static final class Sparks extends Sheet {
        final class_243 pos, right, up;
        final boolean impact;
        Sparks(class_638 level, class_243 point, class_243 look, boolean impact) {
            super(level, point);
            pos = point;
            this.impact = impact;
            var forward = look.method_18805(1, 0, 1).method_1029();
            // When the horizontal part of look is nearly zero, as when looking straight up or
            // down, right falls back to +X; otherwise it comes from forward and world up.
            right = forward.method_1027() < .001 ? new class_243(1, 0, 0) : forward.method_1036(new class_243(0, 1, 0));
            up = new class_243(0, 1, 0);
            field_3847 = impact ? 3 : 2;
        }
        @Override
        public void method_3070() {
            field_3858 = field_3874; field_3838 = field_3854; field_3856 = field_3871;
            if (++field_3866 >= field_3847) method_3085();
        }
        @Override
        public void method_3074(class_4588 vertices, class_4184 cameraInfo, float partialTick) {
            sparksRendered++;
            // Progress from 0 to 1 over the life, including partialTick. For an impact at age 1
            // with partialTick .5 it is 1.5 / 3 = .5.
            double t = Math.clamp((field_3866 + partialTick) / field_3847, 0.0F, 1.0F);
            var camera = cameraInfo.method_19326();
            float alpha = (float) ((1 - t) * .9);
            for (int i = 0; i < 4; i++) {
                // Angles π/4, 3π/4, 5π/4 and 7π/4 place the four rays on the diagonals.
                double angle = Math.PI * (i + .5) / 2;
                var out = right.method_1021(Math.cos(angle)).method_1019(up.method_1021(Math.sin(angle)));
                // Ray half-width is perpendicular to out within the same plane and shrinks from
                // .014 to 0 as t grows.
                var width = right.method_1021(-Math.sin(angle)).method_1019(up.method_1021(Math.cos(angle))).method_1021(.014 * (1 - t));
                var start = pos.method_1019(out.method_1021(.025 + t * .05));
                // Rays move outward as they age. For an impact at t = .5, a ray runs from .05 to
                // .21 from the centre.
                var end = pos.method_1019(out.method_1021((impact ? .17 : .12) + t * .08));
                // Each ray is full width at its start and a quarter width at its end, always in
                // the layer 1 colour.
                quad(vertices, camera, start.method_1020(width), end.method_1020(width.method_1021(.25)), end.method_1019(width.method_1021(.25)), start.method_1019(width), 1, alpha);
            }
        }
    }
}
