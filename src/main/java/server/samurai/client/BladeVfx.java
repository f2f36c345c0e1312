/*
 * Turns incoming Visuals.Burst records into camera-facing ribbon particles drawn from the static
 * sprites. accept validates each burst, hands kind 2 to CrimsonFx.dash, and builds a Ribbon for
 * every other kind. Each Ribbon builds a forward/right/up basis once, counts up to a lifetime
 * chosen by kind, and on each render draws its geometry from that basis and a 0..1 progress value.
 * The received, spawned and rendered counters only ever increase.
 */
package server.samurai.client;

import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;

import server.samurai.Visuals;

public final class BladeVfx {
    public static class_4002 sprites;
    /**
     * Static counters shared by every burst and ribbon. They are never reset here.
     */
    public static long received, spawned, rendered;

    public static void accept(Visuals.Burst burst) {
        var mc = class_310.method_1551();
        // Bursts are dropped when field_1687 or sprites is null, or when kind is outside 0..8.
        if (mc.field_1687 == null || sprites == null || burst.kind() < 0 || burst.kind() > 8) return;
        // A non-finite method_1027 result or a non-finite length or angle also drops the burst
        // before any counter changes.
        if (!Double.isFinite(burst.origin().method_1027())
                || !Double.isFinite(burst.direction().method_1027())
                || !Float.isFinite(burst.length()) || !Float.isFinite(burst.angle())) return;
        if (burst.kind() == 2) {
            received++;
            spawned++;
            CrimsonFx.dash(burst);
            return;
        }
        received++;
        // Length is clamped to 0.1..48 and angle to 1..360 degrees, so a length of 60 becomes 48.
        mc.field_1713.method_3058(new Ribbon(
                mc.field_1687, burst.kind(), burst.origin(), burst.direction(),
                Math.clamp(burst.length(), 0.1f, 48f),
                Math.clamp(burst.angle(), 1f, 360f)));
        spawned++;
    }

    public static final class Ribbon extends class_4003 {
        final int kind;
        final class_243 origin, forward, right, up;
        final float length, angle;

        public Ribbon(class_638 l, int kind, class_243 origin, class_243 direction, float length, float angle) {
            super(l, origin.field_1352, origin.field_1351, origin.field_1350);
            this.kind = kind;
            this.origin = origin;
            this.length = length;
            this.angle = angle;
            // If the direction is nearly zero, (0,0,1) is used as forward. cross is near zero when
            // forward is almost parallel to (0,1,0), and (1,0,0) then replaces it as right.
            this.forward = direction.method_1027() < 0.001
                    ? new class_243(0, 0, 1) : direction.method_1029();
            var cross = forward.method_1036(new class_243(0, 1, 0));
            right = cross.method_1027() < 0.001 ? new class_243(1, 0, 0) : cross.method_1029();
            up = right.method_1036(forward).method_1029();
            field_3862 = false;
            field_3844 = 0;
            // Lifetime in ticks by kind: 2 gives 7, 8 gives 4, 0 gives 6, 5 to 7 give 18, 4 gives
            // 14, and 1 and 3 give 10.
            field_3847 = kind == 2 ? 7 : kind == 8 ? 4 : kind == 0 ? 6
                    : kind >= 5 ? 18 : kind == 4 ? 14 : 10;
            method_18140(sprites);
            // The bounds are a box around the origin grown by length + 2, so it covers an arc of
            // radius up to length plus its width.
            method_3067(new class_238(origin, origin).method_1014(length + 2));
        }

        @Override public void method_3070() {
            field_3858 = field_3874; field_3838 = field_3854; field_3856 = field_3871;
            // Advances the tick count by one each call and calls method_3085 once it reaches the
            // lifetime. For example, kind 4 ends after 14 calls.
            if (++field_3866 >= field_3847) method_3085();
        }

        @Override public class_3999 method_18122() { return class_3999.field_17829; }
        @Override public int method_3068(float t) { return 0xf000f0; }

        @Override public void method_3074(class_4588 buffer, class_4184 camera, float partial) {
            rendered++;
            // t is the share of the lifetime used so far, including the partial tick, and fade is
            // (1 - t)^1.5. For example, t = 0.5 gives about 0.354.
            float t = Math.clamp((field_3866 + partial) / field_3847, 0f, 1f);
            float fade = (float) Math.pow(1 - t, 1.5);
            class_243 cam = camera.method_19326();
            if (kind == 2) { issen(buffer, cam, field_3866 + partial); return; }
            if (kind == 8) { impact(buffer, cam, t, fade); return; }
            if (kind == 3) {
                // The thrust starts 0.35 ahead of the origin and ends at length. Its end is 10% as
                // wide as its start, which tapers the blade.
                class_243 start = origin.method_1019(forward.method_1021(kind == 3 ? 0.35 : 0));
                class_243 end = origin.method_1019(forward.method_1021(length));
                for (int layer = 0; layer < 2; layer++) {
                    // Layer 0 half-width is 0.19 and layer 1 is 0.065, both shrinking by 45% at t
                    // = 1, so 0.19 becomes 0.1045.
                    class_243 wing = (kind == 2 || kind == 8 ? right : up).method_1021((layer == 0 ? 0.19 : 0.065) * (1 - t * 0.45));
                    quad(buffer, cam, start.method_1020(wing), end.method_1020(wing.method_1021(0.1)),
                            end.method_1019(wing.method_1021(0.1)), start.method_1019(wing), layer, fade);
                }
                return;
            }
            if (kind == 0) {
                for (int n = 0; n < 2; n++) {
                    // The two strokes are the ends ±0.45 right, 0.6 up, mirrored through the
                    // origin, so they cross in an X. Both are drawn only on layer 1, 0.035 wide on
                    // each side.
                    class_243 a = right.method_1021(n == 0 ? 0.45 : -0.45).method_1019(up.method_1021(0.6));
                    class_243 b = a.method_1021(-1);
                    class_243 w = right.method_1021(0.035);
                    quad(buffer, cam, origin.method_1019(a).method_1020(w), origin.method_1019(b).method_1020(w),
                            origin.method_1019(b).method_1019(w), origin.method_1019(a).method_1019(w), 1, fade);
                }
                return;
            }
            // Every other kind is drawn as an arc around the origin. Yaw comes from forward's x
            // and z. Kind 5 sweeps 240 degrees and turns by t·2 radians, kinds 6 and 7 make a full
            // ring, and kinds 1 and 4 use the clamped angle.
            int segments = kind >= 5 ? 36 : 40;
            double yaw = Math.atan2(forward.field_1350, forward.field_1352);
            double sweep = Math.toRadians(kind == 5 ? 240 : kind >= 6 ? 360 : angle);
            double base = yaw - sweep / 2 + (kind == 5 ? t * 2 : 0);
            // Kinds 5 to 7 grow from 0.8 to 1.15 times length, the others from 0.86 to 1.0. For
            // example, kind 1 with length 4 and angle 120 uses 40 segments of 3 degrees each at a
            // radius going from 3.44 to 4.
            double radius = kind >= 5 ? length * (0.8 + t * 0.35) : length * (0.86 + t * 0.14);
            // Rings rise as they age, up to 1.8 for kind 7 and 0.8 for kinds 5 and 6. The other
            // kinds stay level.
            double height = kind >= 5 ? t * (kind == 7 ? 1.8 : 0.8) : 0;
            for (int layer = 0; layer < 2; layer++) {
                // Layer 1 is 34% as wide as layer 0, and both narrow by 40% at t = 1. Kind 4 layer
                // 0 starts at 0.36.
                double width = (kind >= 5 ? 0.06 : kind == 4 ? 0.36 : 0.23)
                        * (layer == 0 ? 1 : 0.34) * (1 - t * 0.4);
                for (int i = 0; i < segments; i++) {
                    double a0 = base + sweep * i / segments;
                    double a1 = base + sweep * (i + 1) / segments;
                    // For open arcs, a sine over the segment index fades both ends toward zero, so
                    // the first of 40 segments gets about 0.039. Full rings stay at 1.
                    float edge = kind >= 5 ? 1 : (float) Math.sin(Math.PI * (i + 0.5) / segments);
                    // Kind 7 adds a moving wave of ±0.12. The 0.003 per layer keeps the two layers
                    // out of the same plane.
                    double y = height + (kind == 7 ? Math.sin(a0 * 3 + t * 5) * 0.12 : 0) + layer * 0.003;
                    class_243 a = origin.method_1031(Math.cos(a0) * (radius - width), y, Math.sin(a0) * (radius - width));
                    class_243 b = origin.method_1031(Math.cos(a1) * (radius - width), y, Math.sin(a1) * (radius - width));
                    class_243 c = origin.method_1031(Math.cos(a1) * (radius + width), y, Math.sin(a1) * (radius + width));
                    class_243 d = origin.method_1031(Math.cos(a0) * (radius + width), y, Math.sin(a0) * (radius + width));
                    quad(buffer, cam, a, b, c, d, layer, fade * edge * (kind >= 5 ? 0.65f : 1));
                    // Kinds 1 and 4 also draw an upright strip spanning y ± 0.65·width at the arc
                    // radius, which gives the arc vertical thickness.
                    if (kind == 1 || kind == 4) {
                        double rr = radius + layer * 0.004, s = width * 0.65;
                        class_243 a0p = origin.method_1031(Math.cos(a0) * rr, y - s, Math.sin(a0) * rr);
                        class_243 a1p = origin.method_1031(Math.cos(a1) * rr, y - s, Math.sin(a1) * rr);
                        class_243 a2p = origin.method_1031(Math.cos(a1) * rr, y + s, Math.sin(a1) * rr);
                        class_243 a3p = origin.method_1031(Math.cos(a0) * rr, y + s, Math.sin(a0) * rr);
                        quad(buffer, cam, a0p, a1p, a2p, a3p, layer, fade * edge);
                    }
                }
            }
        }

        void issen(class_4588 buffer, class_243 cam, float ticks) {
            // diagonal and across both lie in the up/right plane and are perpendicular, since
            // 0.65·1.15 − 1.15·0.65 = 0. The cut's center sits 1.05 past length and 0.25 against
            // right.
            class_243 diagonal = up.method_1021(0.65).method_1020(right.method_1021(1.15)).method_1029();
            class_243 across = up.method_1021(1.15).method_1019(right.method_1021(0.65)).method_1029();
            class_243 center = origin.method_1019(forward.method_1021(length + 1.05)).method_1020(right.method_1021(0.25));
            for (int layer = 0; layer < 2; layer++) {
                // Layer 0 starts 0.55 ticks after layer 1. Each layer's head moves from 0.3 to 1
                // of the arc over 3 ticks, while the tail follows 0.62 behind.
                double delay = layer == 0 ? 0.55 : 0;
                double progress = Math.clamp((ticks - delay) / 3, 0.0, 1.0);
                if (ticks < delay) continue;
                double head = 0.3 + progress * 0.7, tail = Math.max(0, head - 0.62);
                // Fade stays at 1 until tick 2 and reaches 0 at tick 7; for example, tick 4.5
                // gives about 0.366. Layer 0 is then scaled to 0.42 and layer 1 to 0.9.
                float fade = (float) Math.pow(Math.clamp((7 - ticks) / 5, 0f, 1f), 1.45) * (layer == 0 ? 0.42f : 0.9f);
                for (int i = 0; i < 24; i++) {
                    double u0 = tail + (head - tail) * i / 24, u1 = tail + (head - tail) * (i + 1) / 24;
                    // The arc runs from −64 to +64 degrees with radius 1.7, around a center moved
                    // 0.986 back along across. Width follows a sine, so both ends taper to a
                    // point.
                    double a0 = Math.toRadians(-64 + 128 * u0), a1 = Math.toRadians(-64 + 128 * u1);
                    double radius = 1.7, width = (layer == 0 ? 0.072 : 0.027) * Math.sin(Math.PI * (i + 0.5) / 24);
                    class_243 arcCenter = center.method_1019(across.method_1021(-radius * 0.58));
                    class_243 curve0 = diagonal.method_1021(Math.sin(a0)).method_1019(across.method_1021(Math.cos(a0)));
                    class_243 curve1 = diagonal.method_1021(Math.sin(a1)).method_1019(across.method_1021(Math.cos(a1)));
                    class_243 lift = layer == 0 ? diagonal.method_1021(-0.045) : class_243.field_1353;
                    quad(buffer, cam, arcCenter.method_1019(curve0.method_1021(radius - width)).method_1019(lift),
                            arcCenter.method_1019(curve1.method_1021(radius - width)).method_1019(lift),
                            arcCenter.method_1019(curve1.method_1021(radius + width)).method_1019(lift),
                            arcCenter.method_1019(curve0.method_1021(radius + width)).method_1019(lift), layer, fade);
                }
            }
            // During the first 4 ticks, a faint line from the origin to length is also drawn. Its
            // opacity falls from 0.22 to 0.
            if (ticks < 4 && length > 0.3) {
                class_243 a = origin, b = origin.method_1019(forward.method_1021(length));
                class_243 offset = up.method_1021(0.009);
                quad(buffer, cam, a.method_1020(offset), b.method_1020(offset), b.method_1019(offset), a.method_1019(offset), 0, 0.22f * (1 - ticks / 4));
            }
        }

        void impact(class_4588 buffer, class_243 cam, float t, float fade) {
            // Draws three strokes along diagonal, cross and right. The first is 0.28 long on each
            // side and the others 0.14, all growing 40% by t = 1. Each stroke narrows toward one
            // end to 15% of its width, which itself shrinks to zero.
            class_243 diagonal = up.method_1020(right).method_1029(), cross = up.method_1019(right).method_1029();
            for (int n = 0; n < 3; n++) {
                class_243 axis = n == 0 ? diagonal : n == 1 ? cross : right;
                class_243 side = n == 0 ? cross : diagonal;
                double extent = (n == 0 ? 0.28 : 0.14) * (1 + t * 0.4);
                double width = 0.018 * (1 - t);
                quad(buffer, cam, origin.method_1020(axis.method_1021(extent)).method_1020(side.method_1021(width)),
                        origin.method_1019(axis.method_1021(extent)).method_1020(side.method_1021(width * .15)),
                        origin.method_1019(axis.method_1021(extent)).method_1019(side.method_1021(width * .15)),
                        origin.method_1020(axis.method_1021(extent)).method_1019(side.method_1021(width)), 1, fade * .85f);
            }
        }

        void quad(class_4588 buffer, class_243 cam, class_243 a, class_243 b, class_243 c, class_243 d, int layer, float opacity) {
            // Positions are made relative to the camera. The four corners are then added again in
            // reverse order, giving the quad both windings.
            point(buffer, a.method_1020(cam), 0, 0, layer, opacity);
            point(buffer, b.method_1020(cam), 1, 0, layer, opacity);
            point(buffer, c.method_1020(cam), 1, 1, layer, opacity);
            point(buffer, d.method_1020(cam), 0, 1, layer, opacity);
            point(buffer, d.method_1020(cam), 0, 1, layer, opacity);
            point(buffer, c.method_1020(cam), 1, 1, layer, opacity);
            point(buffer, b.method_1020(cam), 1, 0, layer, opacity);
            point(buffer, a.method_1020(cam), 0, 0, layer, opacity);
        }

        void point(class_4588 buffer, class_243 p, float u, float v, int layer, float opacity) {
            // Layer 0 uses the darker color and layer 1 the lighter one. Kind 6 raises green and
            // blue on both layers.
            float r = layer == 0 ? 0.49f : 1, g = layer == 0 ? 0.055f : 0.62f, b = layer == 0 ? 0.13f : 0.67f;
            if (kind == 6) { g = layer == 0 ? 0.42f : 0.96f; b = layer == 0 ? 0.44f : 0.95f; }
            buffer.method_22912((float) p.field_1352, (float) p.field_1351, (float) p.field_1350)
                    .method_22913(field_17886.method_4580(u), field_17886.method_4570(v))
                    .method_22915(r, g, b, opacity).method_60803(0xf000f0);
        }
    }
}
