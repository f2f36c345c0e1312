/*
 * Keeps parry phases from server packets per entity ID, each with an expiry in world time. setup
 * installs the receivers. accept ignores phases outside 0 to 2. Phase 2 clears the entry, phase 0
 * lasts 8 ticks, and phase 1 lasts 20 ticks and cues a counter effect. phase returns -1 unless the
 * world is unchanged, the entity is alive and holding a katana, and its entry has not expired.
 */
package server.samurai.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_310;

import server.samurai.ParryEffects;
import server.samurai.ParryPresentation;
import server.samurai.Samurai;

/** Client-side parry phases received from the server, per entity. */
public final class ParryClient {
    record State(int phase, long until) {}

    static final Map<Integer, State> states = new HashMap<>();
    static Object level;
    //Counts of received packets and renders.
    public static long packets, leftRenders, rightRenders, hiddenRenders, sheathRenders;

    public static void setup() {
        ParryPresentation.receiver = ParryClient::accept;
        ParryEffects.receiver = ParryFx::cue;
    }

    public static void accept(ParryPresentation.Motion p) {
        var mc = class_310.method_1551();
        if (mc.field_1687 == null || p.phase() < 0 || p.phase() > 2) return;
        // A different world object clears every stored phase, so IDs from the old world cannot
        // match.
        if (level != mc.field_1687) { states.clear(); level = mc.field_1687; }
        if (p.phase() == 1) ParryFx.counter(p.actor());
        packets++;
        if (p.phase() == 2) states.remove(p.actor());
        else states.put(p.actor(), new State(p.phase(), mc.field_1687.method_8510()
                + (p.phase() == 0 ? 8 : 20)));
    }

    public static int phase(class_1309 p) {
        var mc = class_310.method_1551();
        if (mc.field_1687 == null || level != mc.field_1687 || !p.method_5805()
                || !(p.method_6047().method_7909() instanceof Samurai.Katana)) return -1;
        var s = states.get(p.method_5628());
        if (s == null) return -1;
        // Expired entries are removed lazily when they are read.
        if (mc.field_1687.method_8510() >= s.until) { states.remove(p.method_5628()); return -1; }
        return s.phase;
    }
}
