/*
 * Keeps a per-player parry animation phase on the server and announces it to nearby clients as a
 * Motion payload of actor id and phase byte. guard starts phase 0 with a caller-chosen length, and
 * counter starts phase 1 for 19 ticks. Both store the deadline, send the phase and play an
 * animation to other players within 64 blocks. At the end of every server tick each stored phase
 * is ended once it turns invalid or done, which sends phase 2. interrupt ends a phase at once, and
 * disconnecting drops the entry.
 */
package server.samurai;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.spell_engine.api.spell.fx.PlayerAnimation;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.utils.AnimationHelper;

public final class ParryPresentation {
    public record Motion(int actor, int phase) implements class_8710 {
        public static final class_8710.class_9154<Motion> TYPE =
                new class_8710.class_9154<>(Samurai.id("parry_motion"));
        public static final class_9139<class_9129, Motion> CODEC =
                class_9139.method_56437((b, q) -> { b.method_10804(q.actor); b.method_52997(q.phase); },
                        b -> new Motion(b.method_10816(), b.readByte()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public static Consumer<Motion> receiver = q -> {};

    /**
     * phase is 0 for guard and 1 for counter; until is an absolute world time in ticks.
     */
    record State(int phase, long until) {}

    /**
     * Keyed by player UUID: only guard and counter add entries, and the tick check, interrupt and
     * disconnect remove them.
     */
    static final Map<UUID, State> states = new HashMap<>();

    public static void registerPayload() {
        PayloadTypeRegistry.playS2C().register(Motion.TYPE, Motion.CODEC);
    }

    public static void register() {
        // Drops the entry of a leaving player, since the tick loop only visits online players and
        // would never clear it.
        ServerPlayConnectionEvents.DISCONNECT.register(
                (handler, server) -> states.remove(handler.field_14140.method_5667()));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 p : server.method_3760().method_14571()) {
                State s = states.get(p.method_5667());
                if (s == null) continue;
                // Invalid when the player is dead, is a spectator, or no longer holds a Katana in
                // the main hand.
                boolean invalid = !p.method_5805() || p.method_7325()
                        || !(p.method_6047().method_7909() instanceof Samurai.Katana);
                // Example: guard(player, 10) at world time 1000 sets until to 1010, so phase 0
                // ends at time 1010, or sooner once the PARRY effect is gone. Phase 1 only ends by
                // time or by turning invalid.
                boolean done = p.method_51469().method_8510() >= s.until
                        || (s.phase == 0 && !p.method_6059(Samurai.PARRY));
                if (invalid || done) {
                    states.remove(p.method_5667());
                    send(p, 2);
                    // A counter that runs out normally gets no reset animation, but a guard that
                    // ends or any invalid end does.
                    if (invalid || s.phase == 0) animation(p, "parry_reset");
                }
            }
        });
    }

    static void animation(class_3222 player, String id) {
        List<class_3222> watchers = player.method_51469().method_18456().stream()
                .filter(q -> q != player && q.method_5858(player) < 4096).toList();
        AnimationHelper.sendAnimation(player, watchers, SpellCast.Animation.RELEASE,
                new PlayerAnimation("samurai_rpg:" + id), 3.25F);
    }

    static void send(class_3222 player, int phase) {
        SamuraiNetwork.sendNear(player.method_51469(), player.method_19538(),
                new Motion(player.method_5628(), phase));
    }

    public static void guard(class_3222 player, int ticks) {
        // ticks counts from the current world time, so with 0 the time has already reached until
        // at the first tick check.
        states.put(player.method_5667(), new State(0, player.method_51469().method_8510() + ticks));
        send(player, 0);
        animation(player, "parry_ready");
    }

    public static void counter(class_3222 player) {
        // A counter always lasts 19 ticks and replaces any guard state, so the PARRY effect check
        // no longer applies.
        states.put(player.method_5667(), new State(1, player.method_51469().method_8510() + 19));
        send(player, 1);
        animation(player, "parry_counter_left");
    }

    public static void interrupt(class_3222 player) {
        ParryCounter.cancel(player);
        // The counter is cancelled even with no stored state. Phase 2 goes out only when a phase
        // was actually stored, and no reset animation plays here.
        if (states.remove(player.method_5667()) != null) send(player, 2);
    }
}
