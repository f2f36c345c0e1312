/*
 * Draws crimson ribbon effects around players from quads built relative to the camera. cue()
 * either ends an actor's Follow (kind 0) or passes a new timed Burst to mc.field_1713.method_3058,
 * and dash() does the same with the fixed kind 10. tick() runs each client tick: it drops every
 * Follow when mc.field_1687 changes, then registers one Follow for each nearby living player for
 * whom CombatCompat.melee passes. Each Follow redraws the aim preview, the release trail and the
 * status auras every frame until its own checks end it, while a Burst draws one shape chosen by
 * kind and fades over a fixed life. The followers map and the drawn counters are shared by all of
 * them.
 */
package server.samurai.client;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCaster;

import server.samurai.CombatCompat;
import server.samurai.ParryPath;
import server.samurai.Samurai;
import server.samurai.SkillPaths;
import server.samurai.SkillPresentation;
import server.samurai.Visuals;

/** Crimson ink effects: rings, trails and sparks for skills, stances and dashes. */
public final class CrimsonFx {
    /**
     * Keyed by actor entity id, with at most one Follow per id: tick() checks containsKey before
     * putting, and Follow.method_3085 removes only its own mapping.
     */
    static final Map<Integer, Follow> followers = new HashMap<>();
    /**
     * The mc.field_1687 seen on the last tick, kept so tick() can tell when it changes, including
     * a change to null.
     */
    static class_638 world;
    /**
     * Indexed by effect kind: Burst clamps its kind into 0..11, while Follow counts the aim
     * preview in slot 11, the release trails in slots 1, 2 and 6 and the auras in slots 3 to 5.
     */
    public static final long[] drawn = new long[12]; // draw counters per effect kind

    /**
     * The entry is removed before method_3085 runs, so Follow's own followers.get check then finds
     * no mapping to itself and leaves the map alone.
     */
    public static void cancel(int actor) {
        var p = followers.remove(actor);
        if (p != null) p.method_3085();
    }

    /**
     * The cue is dropped while mc.field_1687 or BladeVfx.sprites is null. Kind 0 means stop the
     * actor's persistent effect, and every other kind spawns a Burst.
     */
    public static void cue(SkillPresentation.Cue c) {
        var mc = class_310.method_1551();
        if (mc.field_1687 == null || BladeVfx.sprites == null) return;
        if (c.kind() == 0) cancel(c.actor());
        else mc.field_1713.method_3058(new Burst(
                mc.field_1687, c.kind(), c.actor(), c.origin(), c.direction(), c.length(), c.angle()));
    }

    /**
     * Always uses kind 10, actor -1 and angle 0; Burst raises the angle to at least 1 degree, and
     * the kind 10 branch never looks up the actor.
     */
    public static void dash(Visuals.Burst c) {
        var mc = class_310.method_1551();
        if (mc.field_1687 == null || BladeVfx.sprites == null) return;
        mc.field_1713.method_3058(new Burst(mc.field_1687, 10, -1, c.origin(), c.direction(), c.length(), 0f));
    }

    public static void tick() {
        var mc = class_310.method_1551();
        // List.copyOf is needed because each method_3085 removes its Follow from followers, which
        // would break iteration over the live values view.
        if (mc.field_1687 != world) {
            for (var f : List.copyOf(followers.values())) f.method_3085();
            followers.clear();
            world = mc.field_1687;
        }
        // Creation also waits for sprites and is skipped while mc.method_1493() is true.
        if (world == null || mc.field_1724 == null || mc.method_1493() || BladeVfx.sprites == null) return;
        // The squared distance is compared with 48 * 48 = 2304, the same limit Follow.method_3070
        // uses to end itself. A player who leaves that range loses the Follow and gets a fresh one
        // on return.
        for (var p : world.method_18456()) if (!followers.containsKey(p.method_5628())
                && p.method_5805() && p.method_5858(mc.field_1724) < 48.0D * 48.0D
                && CombatCompat.melee(p.method_6047())) {
            var f = new Follow(world, p.method_5628());
            followers.put(p.method_5628(), f);
            mc.field_1713.method_3058(f);
        }
    }

    /**
     * Shared geometry helpers that split lines, arcs, sparks and helices into quads, each tinted
     * by one of three colour layers.
     */
    abstract static class Ink extends ParryFx.Sheet {
        /**
         * Taper tables holding sin(pi * (i + 0.5) / count), thin at both ends and near 1 in the
         * middle. For count 32, i = 0 gives about 0.049 and i = 15 gives about 0.999. They are
         * sized to the 32 arc segments and 36 helix segments, so sin is not recomputed every
         * frame.
         */
        static final double[] ARC_EDGE = edges(32), HELIX_EDGE = edges(36);
        static double[] edges(int count) {
            var out = new double[count];
            for (int i = 0; i < count; i++) out[i] = Math.sin(Math.PI * (i + 0.5) / count);
            return out;
        }
        Ink(class_638 l, class_243 p) { super(l, p); }
        @Override
        void point(class_4588 v, class_243 cam, class_243 p, float u, float w, int layer, float opacity) {
            // Layer 0 deep crimson, layer 1 bright body, layer 2 near-white hot core.
            float r = layer == 0 ? 0.43f : layer == 1 ? 0.86f : 1f;
            // Every vertex is made relative to the camera position before it is emitted, and
            // opacity is clamped into 0..1 whatever product of fades the caller passes in.
            float g = layer == 0 ? 0.018f : layer == 1 ? 0.08f : 0.76f;
            float b = layer == 0 ? 0.07f : layer == 1 ? 0.23f : 0.70f;
            v.method_22912((float) (p.field_1352 - cam.field_1352), (float) (p.field_1351 - cam.field_1351),
                    (float) (p.field_1350 - cam.field_1350))
                    .method_22913(field_17886.method_4580(u), field_17886.method_4570(w))
                    .method_22915(r, g, b, Math.clamp(opacity, 0f, 1f)).method_60803(0xf000f0);
        }
        /**
         * Builds a tapered quad that has the full width on either side of a and a quarter of that
         * width at b. Width 0.1 gives offsets of ±0.1 at a and ±0.025 at b. The length of normal
         * also scales the width.
         */
        void line(class_4588 v, class_243 cam, class_243 a, class_243 b, class_243 normal, double width,
                  int layer, float alpha) {
            class_243 w = normal.method_1021(width);
            quad(v, cam, a.method_1020(w), b.method_1020(w.method_1021(.25)), b.method_1019(w.method_1021(.25)),
                    a.method_1019(w), layer, alpha);
        }
        /**
         * Splits the sweep into 32 ring bands of radius ± w spanning start to start + sweep
         * radians. Each band's width and alpha are scaled by ARC_EDGE, so both ends taper and
         * fade. It traces a circle only when x and y are perpendicular unit vectors.
         */
        void arc(class_4588 v, class_243 cam, class_243 at, class_243 x, class_243 y, double radius,
                 double start, double sweep, double width, int layer, float alpha) {
            final int n = 32;
            for (int i = 0; i < n; i++) {
                double a = start + sweep * i / n, b = start + sweep * (i + 1) / n;
                double edge = ARC_EDGE[i];
                double w = width * edge;
                class_243 da = x.method_1021(Math.cos(a)).method_1019(y.method_1021(Math.sin(a)));
                class_243 db = x.method_1021(Math.cos(b)).method_1019(y.method_1021(Math.sin(b)));
                quad(v, cam, at.method_1019(da.method_1021(radius - w)), at.method_1019(db.method_1021(radius - w)),
                        at.method_1019(db.method_1021(radius + w)), at.method_1019(da.method_1021(radius + w)),
                        layer, alpha * (float) edge);
            }
        }
        /**
         * Places count short streaks about at. The angle step of 2.39996 rad (roughly the golden
         * angle) keeps them from lining up. Each distance grows with t and is scaled by 0.60, 0.78
         * or 0.96 following i % 3; with radius 0.75, t = 0 and i = 0 that gives d = 0.75 * 0.2 *
         * 0.6 = 0.09. Widths shrink to zero at t = 1, and every third streak uses the hot core
         * layer.
         */
        void sparks(class_4588 v, class_243 cam, class_243 at, class_243 x, class_243 y, double t,
                    double radius, int count, float alpha) {
            for (int i = 0; i < count; i++) {
                double a = i * 2.39996;
                class_243 axis = x.method_1021(Math.cos(a)).method_1019(y.method_1021(Math.sin(a)));
                class_243 side = x.method_1021(-Math.sin(a)).method_1019(y.method_1021(Math.cos(a)));
                double d = radius * (.20 + t) * (.60 + i % 3 * .18);
                line(v, cam, at.method_1019(axis.method_1021(d)),
                        at.method_1019(axis.method_1021(d + .08 + .20 * t)), side, .013 * (1 - t),
                        i % 3 == 0 ? 2 : 1, alpha);
            }
        }
        /**
         * Builds 36 vertical ribbon segments of 0.18 rad each, about 6.48 rad in all, a little
         * over one turn, rising evenly to height. The half-width is 0.10 on layer 0 and 0.025
         * otherwise, tapered by HELIX_EDGE.
         */
        void helix(class_4588 v, class_243 cam, class_243 at, double radius, double phase,
                   double height, int layer, float alpha) {
            for (int i = 0; i < 36; i++) {
                double a = phase + i * .18, b = phase + (i + 1) * .18;
                double ya = height * i / 36, yb = height * (i + 1) / 36;
                double w = (layer == 0 ? .10 : .025) * HELIX_EDGE[i];
                class_243 p = at.method_1031(Math.cos(a) * radius, ya, Math.sin(a) * radius);
                class_243 q = at.method_1031(Math.cos(b) * radius, yb, Math.sin(b) * radius);
                quad(v, cam, p.method_1031(0, -w, 0), q.method_1031(0, -w, 0), q.method_1031(0, w, 0),
                        p.method_1031(0, w, 0), layer, alpha);
            }
        }
    }

    /**
     * A persistent per-player effect: field_3847 is set to Integer.MAX_VALUE, and it ends only
     * through method_3085, either from its own checks or from cancel() and tick().
     */
    static final class Follow extends Ink {
        /**
         * lastActorBox is compared by reference, so method_3067 runs only when method_5829 returns
         * a different object.
         */
        final int actor; class_238 lastActorBox;
        /**
         * Assumes method_8469(id) finds the entity; tick() only passes ids taken from the current
         * method_18456 list.
         */
        Follow(class_638 l, int id) { super(l, l.method_8469(id).method_19538()); actor = id; field_3847 = Integer.MAX_VALUE; }
        /**
         * The identity check keeps a Follow that was already replaced from removing the newer one
         * registered under the same id.
         */
        @Override public void method_3085() { super.method_3085(); if (followers.get(actor) == this) followers.remove(actor); }
        @Override public void method_3070() {
            var mc = class_310.method_1551();
            class_1297 e = field_3851.method_8469(actor);
            // These end conditions mirror tick()'s creation conditions, so the two stay in step.
            if (!(e instanceof class_742 p) || !p.method_5805() || mc.field_1724 == null
                    || p.method_5858(mc.field_1724) > 48.0D * 48.0D
                    || !CombatCompat.melee(p.method_6047())) { method_3085(); return; }
            class_238 box = p.method_5829();
            if (box != lastActorBox) {
                // The box is grown by 4 around the player so the drawn shapes stay inside it.
                method_3067(box.method_1014(4));
                lastActorBox = box;
            }
            field_3866++;
        }

        @Override public void method_3074(class_4588 v, class_4184 camera, float partial) {
            if (!(field_3851.method_8469(actor) instanceof class_742 p)) return;
            SpellCast.Process process = ((SpellCaster.Player) p).getSpellCastProcess();
            AnimationStack anim = PlayerAnimationAccess.getPlayerAnimLayer(p);
            // An aura or aim preview is enough to draw. Otherwise drawing waits for the
            // animation's skillActive channel, read as the X of a position transform, to exceed
            // 0.5.
            boolean aoe = SamuraiAimPreview.owns(process)
                    || p.method_6059(Samurai.NOTO)
                    || p.method_6059(Samurai.SHINTO)
                    || p.method_6059(Samurai.BUSHIDO);
            if (!aoe && anim.get3DTransform("skillActive", TransformType.POSITION,
                    partial, Vec3f.ZERO).getX() <= .5f) return;
            class_243 at = p.method_30950(partial), cam = camera.method_19326();
            class_243 up = new class_243(0, 1, 0), f = p.method_5720();
            // r is the horizontal right vector taken from the look direction crossed with up. When
            // the player looks almost straight up or down that cross product nears zero, and the
            // fallback below replaces it.
            class_243 r = f.method_1036(up).method_1029();
            if (r.method_1027() < .01) r = new class_243(1, 0, 0);
            // A smooth time in which 20 ticks count as 1, so rates such as time * 2 are in radians
            // per 20 ticks.
            double time = (p.field_6012 + partial) / 20.0;

            // Aim preview while a skill cast is in progress.
            if (process != null && SamuraiAimPreview.owns(process)) {
                // The spell path picks the preview shape: "issen" gives 6, "tenko" gives 1 and any
                // other path gives 2.
                int kind = process.id().method_12832().equals("issen") ? 6
                        : process.id().method_12832().equals("tenko") ? 1 : 2;
                // The cast length is floored at 1 so the division cannot be by zero. For example,
                // 10 ticks into a 20-tick cast with partial 0.5 gives progress 0.525.
                double progress = Math.clamp(
                        (process.spellCastTicksSoFar(field_3851.method_8510()) + partial) / Math.max(1, process.length()),
                        0, 1);
                drawn[11]++;
                class_243 center = at.method_1031(0, 1.0, 0).method_1019(f.method_1021(.5));
                for (int i = 0; i < 3; i++) {
                    // The ring radius shrinks by up to 45% as the cast completes; for kind 2 it
                    // goes from 1.2 to 0.66.
                    double rad = (kind == 2 ? 1.2 : .75) * (1 - progress * .45);
                    // Even-numbered rings spin one way and odd-numbered rings the other, offset by
                    // 2.1 rad from each other.
                    double start = time * (i % 2 == 0 ? 2 : -2) + i * 2.1;
                    // For kind 1 the rings stand upright in the right/up plane facing the player;
                    // the other kinds lie flat in the world x/z plane.
                    arc(v, cam, center, kind == 1 ? r : new class_243(1, 0, 0),
                            kind == 1 ? up : new class_243(0, 0, 1), rad, start, 1.7,
                            .025 + progress * .018, 1, (float) (.22 + progress * .40));
                }
                for (int i = 0; i < 6; i++) {
                    // q cycles from 0 to 1, so each streak slides from 1.1 out in toward the
                    // center, brightening as it goes.
                    double q = (time * .8 + i / 6.0) % 1, a = i * 2.39996;
                    class_243 d = r.method_1021(Math.cos(a)).method_1019(up.method_1021(Math.sin(a)));
                    class_243 end = center.method_1019(d.method_1021((1 - q) * 1.1));
                    line(v, cam, end.method_1019(d.method_1021(.15)), end, up, .012, 2, (float) (q * .55));
                }
            }

            // Release trail driven by the animation's skill channels.
            int kind = Math.round(anim.get3DTransform("skillKind", TransformType.POSITION,
                    partial, Vec3f.ZERO).getX());
            double clock = anim.get3DTransform("skillClock", TransformType.POSITION,
                    partial, Vec3f.ZERO).getX();
            // The trail appears only for kinds 1, 2 and 6, while both the active and phase
            // channels exceed 0.5 and the clock lies inside (0, 0.27).
            if ((kind == 1 || kind == 2 || kind == 6) && anim.get3DTransform("skillActive",
                    TransformType.POSITION, partial, Vec3f.ZERO).getX() > .5f
                    && anim.get3DTransform("skillPhase", TransformType.POSITION,
                    partial, Vec3f.ZERO).getX() > .5f
                    && clock > 0 && clock < .27) {
                class_243[] b = kind == 1 ? SkillPaths.TENKO_RELEASE_BASE
                        : kind == 2 ? SkillPaths.FULL_MOON_RELEASE_BASE : SkillPaths.ISSEN_RELEASE_BASE;
                class_243[] t = kind == 1 ? SkillPaths.TENKO_RELEASE_TIP
                        : kind == 2 ? SkillPaths.FULL_MOON_RELEASE_TIP : SkillPaths.ISSEN_RELEASE_TIP;
                // The trail spans at most the last 0.10 of path time. At clock 0.2 the tail is
                // 0.1, so each of the 16 segments covers 0.00625.
                double tail = Math.max(0, clock - .10);
                // The yaw is interpolated between the previous and current values, so the path
                // turns smoothly with the body.
                float yaw = class_3532.method_17821(partial, p.field_5982, p.method_36454());
                for (int layer = 0; layer < 3; layer++) for (int i = 0; i < 16; i++) {
                    double a = tail + (clock - tail) * i / 16, z = tail + (clock - tail) * (i + 1) / 16;
                    // The inner edge is taken from base toward tip by this weight through
                    // method_35590, so layer 0 is broad and layer 2 is a thin band near the tip.
                    double inner = layer == 0 ? .15 : layer == 1 ? .55 : .94;
                    class_243 ba = SkillPaths.at(b, a), ta = SkillPaths.at(t, a);
                    class_243 bb = SkillPaths.at(b, z), tb = SkillPaths.at(t, z);
                    // The alpha ramps from 1/16 at the tail to full at the head, scaled by 0.90
                    // for the core layer and 0.42 for the others.
                    quad(v, cam, ParryPath.world(ba.method_35590(ta, inner), at, yaw),
                            ParryPath.world(bb.method_35590(tb, inner), at, yaw),
                            ParryPath.world(tb, at, yaw), ParryPath.world(ta, at, yaw),
                            layer, (float) ((i + 1) / 16.0 * (layer == 2 ? .90 : .42)));
                }
                drawn[kind]++;
            }

            // Noto draws a bar and a small pulsing ring at hip height on the right; wave swings
            // between 0 and 1 at 5 rad per time unit.
            if (p.method_6059(Samurai.NOTO)) {
                class_243 h = at.method_1019(r.method_1021(.27)).method_1031(0, .95, 0);
                double wave = .5 + .5 * Math.sin(time * 5);
                line(v, cam, h.method_1020(f.method_1021(.27)), h.method_1019(f.method_1021(.27)), up, .018, 1,
                        (float) (.25 + .30 * wave));
                arc(v, cam, h, r, up, .10 + wave * .03, 0, Math.PI * 2, .008, 2, .65f);
                drawn[3]++;
            }
            if (p.method_6059(Samurai.SHINTO)) {
                // Two flat rings at heights 0.06 and 0.76 turn in opposite directions.
                for (int i = 0; i < 2; i++) arc(v, cam, at.method_1031(0, .06 + i * .70, 0),
                        new class_243(1, 0, 0), new class_243(0, 0, 1), .72,
                        time * (i == 0 ? 1 : -1) + i * 2.5, 4.2, .065, 1, .70f);
                // These two calls draw the same upright ring twice, a wide deep layer and then a
                // thin core on top.
                arc(v, cam, at.method_1031(0, .85, 0), r, up, .85, time * .7, 4.4, .055, 0, .65f);
                arc(v, cam, at.method_1031(0, .85, 0), r, up, .85, time * .7, 4.4, .012, 2, .65f);
                for (int i = 0; i < 5; i++) {
                    // Each mote rises through one unit of height in a cycle, and sin(h * pi) fades
                    // it in and then out.
                    double a = i * 2.4 - time * .4, h = (time * .6 + i * .2) % 1;
                    class_243 q = at.method_1031(Math.cos(a) * .45, .25 + h, Math.sin(a) * .45);
                    line(v, cam, q, q.method_1031(0, .13, 0), r, .015, 2,
                            (float) (Math.sin(h * Math.PI) * .7));
                }
                drawn[4]++;
            }
            if (p.method_6059(Samurai.BUSHIDO)) {
                // Layer 0 draws the wide dark ribbon and layer 1 a narrow bright one, both turning
                // at time * 2.
                for (int layer = 0; layer < 2; layer++)
                    helix(v, cam, at.method_1031(0, .04, 0), .58, time * 2, 1.7, layer,
                            layer == 0 ? .65f : .80f);
                for (int i = 0; i < 7; i++) {
                    // Fixed angles with staggered phases keep the seven streaks from rising
                    // together; their width shrinks as h approaches 1.
                    double a = i * 2.4, h = (time * 1.2 + i * .17) % 1;
                    class_243 q = at.method_1031(Math.cos(a) * .55, .05 + h * 1.5, Math.sin(a) * .55);
                    line(v, cam, q, q.method_1031(-Math.cos(a) * .15, .35, -Math.sin(a) * .15), r,
                            .035 * (1 - h), i % 3 == 0 ? 2 : 1, (float) (Math.sin(h * Math.PI) * .7));
                }
                arc(v, cam, at.method_1031(0, .04, 0), new class_243(1, 0, 0), new class_243(0, 0, 1), .82, time, 5.4,
                        .04, 0, .60f);
                drawn[5]++;
            }
        }
    }

    /**
     * A one-shot effect that stays at a fixed origin, except kinds 3 to 5, which follow the actor.
     * Its life and shape are chosen by kind.
     */
    static final class Burst extends Ink {
        final int kind, actor; final class_243 at, f, r, u; final double length, angle;
        final class_243[][] moonDirections;
        /**
         * Precomputes 3 rows of 33 unit directions sweeping the full angle; 33 points give the
         * endpoints of 32 segments, matching ARC_EDGE. Row j tilts the sweep plane by (j - 1) *
         * 0.12 of u, so row 1 is untilted.
         */
        static class_243[][] moonDirections(class_243 f, class_243 r, class_243 u, double angle) {
            class_243[][] out = new class_243[3][33];
            for (int j = 0; j < 3; j++) {
                class_243 tilted = r.method_1019(u.method_1021((j - 1) * .12)).method_1029();
                for (int i = 0; i <= 32; i++) {
                    double a = -angle / 2 + angle * i / 32;
                    out[j][i] = f.method_1021(Math.cos(a)).method_1019(tilted.method_1021(Math.sin(a)));
                }
            }
            return out;
        }

        Burst(class_638 l, int kind, int actor, class_243 at, class_243 direction, float length,
              float angle) {
            super(l, at); this.kind = kind; this.actor = actor; this.at = at;
            // A near-zero direction falls back to +z, and a vertical one falls back to +x for r,
            // so f, r and u always form an orthonormal frame.
            f = direction.method_1027() < .001 ? new class_243(0, 0, 1) : direction.method_1029();
            class_243 cross = f.method_1036(new class_243(0, 1, 0));
            r = cross.method_1027() < .001 ? new class_243(1, 0, 0) : cross.method_1029();
            u = r.method_1036(f).method_1029();
            // The length is clamped to 0..48 and the angle to 1..180 degrees before conversion to
            // radians.
            this.length = Math.clamp(length, 0, 48);
            this.angle = Math.toRadians(Math.clamp(angle, 1, 180));
            // Life in ticks by kind: 12 for kind 1, 16 for kind 2, 8 for kinds 7 and 8, 12 for
            // kind 10 and 20 for the rest.
            field_3847 = kind == 1 ? 12 : kind == 2 ? 16
                    : kind == 7 || kind == 8 ? 8
                    : kind == 10 ? 12 : 20;
            // The box is grown by length + 3 around the origin so the farthest geometry still
            // falls inside it.
            method_3067(new class_238(at, at).method_1014(this.length + 3));
            // Only the full moon kind reads these directions.
            moonDirections = kind == 2 ? moonDirections(f, r, u, this.angle) : null;
        }

        /**
         * The effect ends on the tick when field_3866 reaches field_3847.
         */
        @Override public void method_3070() { if (++field_3866 >= field_3847) method_3085(); }

        @Override public void method_3074(class_4588 v, class_4184 camera, float partial) {
            drawn[Math.clamp(kind, 0, 11)]++;
            // t is life progress in 0..1, and fade = (1 - t)^1.5, so t = 0.5 gives about 0.354.
            double t = Math.clamp((field_3866 + partial) / field_3847, 0, 1);
            float fade = (float) Math.pow(1 - t, 1.5);
            class_243 cam = camera.method_19326();

            if (kind == 1) { // Tenko: a straight forward cut ending in sparks.
                // The cut starts 0.45 ahead of the origin; its width narrows to 30% by the end of
                // its life.
                class_243 a = at.method_1019(f.method_1021(.45)), b = at.method_1019(f.method_1021(length));
                for (int layer = 0; layer < 3; layer++) {
                    double w = (layer == 0 ? .23 : layer == 1 ? .09 : .018) * (1 - t * .7);
                    line(v, cam, a, b, u, w, layer, fade * (layer == 0 ? .40f : .85f));
                    line(v, cam, a, b, r, w * .6, layer, fade * .60f);
                }
                // Three rings are spaced at 20%, 50% and 80% of the cut and widen as t grows.
                for (int j = 0; j < 3; j++) {
                    class_243 q = at.method_1019(f.method_1021(length * (.20 + j * .30)));
                    arc(v, cam, q, r, u, .16 + .45 * t, j * 2 - t * 2, 4.8,
                            .018, 1, fade * .60f);
                }
                sparks(v, cam, b, r, u, t, .75, 10, fade);
            } else if (kind == 2) { // Full moon: three stacked arcs across the swing angle.
                for (int j = 0; j < 3; j++) {
                    for (int layer = 0; layer < 3; layer++) {
                        // Over the first quarter of life the radius grows from 80% of length to
                        // full length, and each later row sits 0.28 further in.
                        double radius = length * (0.80 + 0.20 * Math.min(1, t * 4)) - j * .28;
                        double width = layer == 0 ? .48 : layer == 1 ? .19 : .035;
                        class_243 center = at.method_1031(0, (j - 1) * .14, 0);
                        for (int i = 0; i < 32; i++) {
                            double edge = ARC_EDGE[i];
                            double w = width * edge;
                            class_243 da = moonDirections[j][i], db = moonDirections[j][i + 1];
                            quad(v, cam, center.method_1019(da.method_1021(radius - w)),
                                    center.method_1019(db.method_1021(radius - w)),
                                    center.method_1019(db.method_1021(radius + w)),
                                    center.method_1019(da.method_1021(radius + w)),
                                    layer, fade * (j == 0 ? .90f : .50f) * (float) edge);
                        }
                        // A second pass adds a band across the arc along u, so the blade reads
                        // from edge-on views too.
                        for (int i = 0; i < 32; i++) {
                            class_243 da = moonDirections[j][i], db = moonDirections[j][i + 1];
                            class_243 pa = center.method_1019(da.method_1021(radius)), pb = center.method_1019(db.method_1021(radius));
                            class_243 h = u.method_1021(width * .70 * ARC_EDGE[i]);
                            quad(v, cam, pa.method_1020(h), pb.method_1020(h), pb.method_1019(h), pa.method_1019(h),
                                    layer, fade * (j == 0 ? .75f : .30f));
                        }
                    }
                }
                // Twelve streaks at the middle angles of twelve equal slices push outward past the
                // arc as t grows.
                for (int i = 0; i < 12; i++) {
                    double a = -angle / 2 + angle * (i + .5) / 12;
                    class_243 d = f.method_1021(Math.cos(a)).method_1019(r.method_1021(Math.sin(a)));
                    class_243 p = at.method_1019(d.method_1021(length * (.90 + t * .20)));
                    line(v, cam, p, p.method_1019(d.method_1021(.25)), u, .025, 1, fade * .8f);
                }
            } else if (kind == 10) { // Dash: a momentary forward slash.
                class_243 end = at.method_1019(f.method_1021(length));
                for (int layer = 0; layer < 3; layer++) {
                    for (int j = 0; j < 2; j++) {
                        // Two copies offset by ±0.12 along u form a double stroke.
                        class_243 off = u.method_1021(j == 0 ? .12 : -.12);
                        line(v, cam, at.method_1019(off), end.method_1019(off), u,
                                layer == 0 ? .12 : layer == 1 ? .045 : .012, layer,
                                fade * (layer == 0 ? .35f : .80f));
                        // The end arc lies in the plane of the u - r and u + r diagonals, so the
                        // slash crosses the forward line at a slant.
                        arc(v, cam, end, u.method_1020(r).method_1029(), u.method_1019(r).method_1029(),
                                1.4 + t * .15, -1.2, 2.4, layer == 0 ? .21 : layer == 1 ? .075 : .018,
                                layer, fade * .80f);
                    }
                }
                sparks(v, cam, end, r, u, t, 1.0, 12, fade * .8f);
            } else { // Stance and charge cues, following the actor for kinds 3 to 5.
                // Kinds 3 to 5 follow the actor's interpolated position when the entity is found;
                // all other kinds stay at the spawn point.
                class_243 origin = at; class_1297 e = field_3851.method_8469(actor);
                if (e != null && kind >= 3 && kind <= 5) origin = e.method_30950(partial);
                if (kind == 7) { sparks(v, cam, at, r, u, t, .7, 9, fade); return; }
                // Kinds 3, 8 and 9 draw a cross with an expanding ring; kind 8 centers it on the
                // origin and the others shift it to the right hip.
                if (kind == 3 || kind == 8 || kind == 9) {
                    class_243 q = kind == 8 ? origin : origin.method_1019(r.method_1021(.27)).method_1031(0, .95, 0);
                    line(v, cam, q.method_1020(r.method_1021(.25)), q.method_1019(r.method_1021(.25)), u, .025, 2, fade);
                    line(v, cam, q.method_1020(u.method_1021(.35)), q.method_1019(u.method_1021(.35)), r, .016, 2, fade);
                    arc(v, cam, q, r, u, .10 + t * .50, 0, 6.28, .018, 1, fade * .6f);
                    sparks(v, cam, q, r, u, t, .40, 5, fade * .7f);
                    return;
                }
                // Kinds that reach this point draw flat rings and rising streaks; kind 6 sits 0.65
                // lower, and kind 5 grows and rises faster with longer streaks.
                class_243 x = new class_243(1, 0, 0), z = new class_243(0, 0, 1);
                for (int j = 0; j < 2; j++)
                    arc(v, cam, origin.method_1031(0, kind == 6 ? -.65 : .05 + j * .30, 0), x, z,
                            .25 + t * (kind == 5 ? 1.4 : .9), t * 2 + j * 2.7, 5.4,
                            .040 * (1 - t), 1, fade * .7f);
                for (int i = 0; i < 9; i++) {
                    double a = i * 2.39996, rad = .25 + t * .65;
                    class_243 p = origin.method_1031(Math.cos(a) * rad,
                            (kind == 6 ? -.30 : .15) + t * (kind == 5 ? 2.0 : 1.0), Math.sin(a) * rad);
                    line(v, cam, p, p.method_1031(0, kind == 5 ? .40 : .15, 0), r, .020,
                            i % 3 == 0 ? 2 : 1, fade);
                }
            }
        }
    }
}
