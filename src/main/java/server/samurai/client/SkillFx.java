package server.samurai.client;

import net.minecraft.class_310;

import server.samurai.SkillPresentation;

/**
 * Receives the skill cues, drops malformed ones, counts the rest by kind and passes
 * them to the crimson visuals, which it also ticks.
 */
public final class SkillFx {
    /** Cues received per kind, 0..9. */
    public static final long[] received = new long[10];
    /** FX calls that actually drew, per kind. */
    public static final long[] rendered = new long[10];
    /** Aura counters by kind 0/1/2. */
    public static final long[] auras = new long[3];

    /**
     * The in-world and sprite checks come before validation, so cues dropped there are never
     * counted in received.
     */
    public static void cue(SkillPresentation.Cue c) {
        var mc = class_310.method_1551();
        if (mc.field_1687 == null || BladeVfx.sprites == null) return; // not in world / assets not loaded
        // drop malformed cues
        if (c.kind() < 0 || c.kind() > 9
                || !Double.isFinite(c.origin().method_1027()) || !Double.isFinite(c.direction().method_1027())
                || !Float.isFinite(c.length()) || !Float.isFinite(c.angle())) return;
        // The 0..9 check above keeps this index inside the ten slots; a wider kind range needs
        // longer arrays.
        received[c.kind()]++;
        CrimsonFx.cue(c);
    }

    /** Per-tick update for the living visuals. */
    public static void tick(class_310 mc) {
        CrimsonFx.tick();
    }

}
