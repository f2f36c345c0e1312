/*
 * Tracks short-lived samurai skill states per player on the server and broadcasts presentation
 * cues for them to nearby clients. The skill methods record a State keyed by player UUID and call
 * emit, which hands a Cue to the observer hook and sends it as a play payload. The end-of-tick
 * pass compares the held stack to the stored one by reference. It keeps a kind 3 state only while
 * the NOTO effect lasts, playing a pulse cue 8 seven ticks in, then ends it with cue 9 and a reset
 * animation sent to other players within 64 blocks (squared distance 4096). Cue kinds used here
 * are 0 interrupt, 1 thrust, 2 moon, 3 to 5 buffs, 6 heal, 7 impact, 8 pulse and 9 end.
 */
package server.samurai;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.api.spell.fx.PlayerAnimation;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.utils.AnimationHelper;

public final class SkillPresentation {
    /**
     * One presentation event: actor is the caster's entity id from method_5628 and tick is the
     * world time at emission.
     */
    public record Cue(int actor, int kind, class_243 origin, class_243 direction, float length, float angle, long tick) implements class_8710 {
        public static final class_8710.class_9154<Cue> TYPE = new class_8710.class_9154<>(Samurai.id("skill_presentation"));
        /**
         * Writer and reader must keep the same field order: varint actor, byte kind, three doubles
         * for origin, three floats for direction, then length, angle and a long tick. Direction is
         * narrowed to float while origin keeps doubles, and kind travels as one signed byte, so
         * the 0 to 9 used here round-trip unchanged.
         */
        public static final class_9139<class_9129, Cue> CODEC = class_9139.method_56437((b, p) -> {
            b.method_10804(p.actor); b.method_52997(p.kind);
            b.method_52940(p.origin.field_1352); b.method_52940(p.origin.field_1351); b.method_52940(p.origin.field_1350);
            b.method_52941((float) p.direction.field_1352); b.method_52941((float) p.direction.field_1351); b.method_52941((float) p.direction.field_1350);
            b.method_52941(p.length); b.method_52941(p.angle); b.method_52974(p.tick);
        }, b -> new Cue(b.method_10816(), b.readByte(), new class_243(b.readDouble(), b.readDouble(), b.readDouble()), new class_243(b.readFloat(), b.readFloat(), b.readFloat()), b.readFloat(), b.readFloat(), b.readLong()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
    public static Consumer<Cue> receiver = cue -> {};
    /**
     * Sees every cue that emit builds, before it is sent; the default does nothing.
     */
    public static Consumer<Cue> observer = cue -> {};
    /**
     * start and until are world ticks; weapon is the main-hand stack instance held when the state
     * began.
     */
    record State(int kind, long start, long until, class_1799 weapon) {}
    static final Map<UUID, State> states = new HashMap<>();
    /**
     * Last world tick a heal sound played, per player, used to throttle heal.
     */
    static final Map<UUID, Long> healingSound = new HashMap<>();

    /**
     * Registers the cue codec for server-to-client play packets, which has to happen before any
     * Cue is sent.
     */
    public static void registerPayload() { PayloadTypeRegistry.playS2C().register(Cue.TYPE, Cue.CODEC); }

    public static void register() {
        SpellEvents.CASTING_ATTEMPT.POST.register(attempt -> {
            // Any casting attempt of a spell in the samurai_rpg namespace ends the caster's
            // current state first, so a new skill does not run on top of an old one.
            if (attempt.caster() instanceof class_3222 player && attempt.spell().method_40230().orElseThrow().method_29177().method_12836().equals("samurai_rpg")) interrupt(player);
            return null;
        });
        // Disconnect drops both entries without emitting a cue, so a returning player starts with
        // no state and an unthrottled heal sound.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> { states.remove(handler.field_14140.method_5667()); healingSound.remove(handler.field_14140.method_5667()); });
        // Changing world interrupts, which emits cue 0 only if a state existed.
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> interrupt(player));
        // Only player deaths matter, since only players are ever given a state.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> { if (entity instanceof class_3222 player) interrupt(player); });
        // A skill state ends when it runs out, or is interrupted by death, spectating or switching away from the melee weapon
        ServerTickEvents.END_SERVER_TICK.register(server -> { for (var player : server.method_3760().method_14571()) { var state = states.get(player.method_5667()); if (state == null) continue; var now = player.method_51469().method_8510(); if (!player.method_5805() || player.method_7325() || player.method_6047() != state.weapon || !CombatCompat.melee(player.method_6047())) { interrupt(player); continue; } if (state.kind == 3 && (!player.method_6059(Samurai.NOTO) || now >= state.until)) { states.remove(player.method_5667()); emit(player, 9, player.method_19538(), player.method_5720(), 0, 0); AnimationHelper.sendAnimation(player, player.method_51469().method_18456().stream().filter(target -> target != player && target.method_5858(player) < 4096).toList(), SpellCast.Animation.RELEASE, new PlayerAnimation("samurai_rpg:noto_reset", 3.25f), 1); continue; } if (state.kind == 3 && now == state.start + 7) { sound(player, class_3417.field_14862.comp_349(), .26f, 1.4f); emit(player, 8, player.method_19538().method_1031(0, .92, 0), player.method_5720(), 0, 0); } if (state.kind != 3 && now >= state.until) states.remove(player.method_5667()); } });
    }

    /**
     * The cue is tied to an actual removal, so repeated interrupts emit cue 0 once.
     */
    public static void interrupt(class_3222 player) { if (states.remove(player.method_5667()) != null) emit(player, 0, player.method_19538(), player.method_5720(), 0, 0); }
    /**
     * until is now plus ticks; at world tick 1000 with 14 ticks, the state ends on the first tick
     * pass at or after 1014.
     */
    static void state(class_3222 player, int kind, int ticks) { states.put(player.method_5667(), new State(kind, player.method_51469().method_8510(), player.method_51469().method_8510() + ticks, player.method_6047())); }
    /**
     * The cue carries the given point, but the packet is sent near the player's own position.
     */
    static void emit(class_3222 player, int kind, class_243 at, class_243 direction, double length, double angle) { var cue = new Cue(player.method_5628(), kind, at, direction, (float) length, (float) angle, player.method_51469().method_8510()); observer.accept(cue); SamuraiNetwork.sendNear(player.method_51469(), player.method_19538(), cue); }

    public static void buff(class_3222 player, int kind) {
        // Kind 3 lasts for the remaining NOTO duration when the effect is active; otherwise, and
        // for kinds 4 and 5, it lasts 18 ticks. A kind 3 started without NOTO is ended with cue 9
        // on the next tick pass.
        var ticks = kind == 3 && player.method_6059(Samurai.NOTO) ? player.method_6112(Samurai.NOTO).method_5584() : 18;
        state(player, kind, ticks); emit(player, kind, player.method_19538(), player.method_5720(), 0, 0);
        if (kind == 3) sound(player, class_3417.field_14862.comp_349(), .25f, .78f);
        if (kind == 4) sound(player, class_3417.field_26980, .35f, .8f);
        if (kind == 5) sound(player, class_3417.field_14891, .28f, 1.1f);
    }
    /**
     * The thrust cue's length is the straight distance from start to end, so going from 0,0,0 to
     * 3,0,4 gives 5.
     */
    public static void thrust(class_3222 player, class_243 start, class_243 end) { state(player, 1, 14); emit(player, 1, start, player.method_5720(), start.method_1022(end), 0); slash(player, .62f, 1.4f); }
    /**
     * The moon cue starts 1.05 above the feet and carries range and angle as its length and angle.
     */
    public static void moon(class_3222 player, double range, double angle) { state(player, 2, 18); emit(player, 2, player.method_19538().method_1031(0, 1.05, 0), Combat.flat(player), range, angle); slash(player, .72f, .82f); }
    /**
     * Impact marks a point at 62% of the target's height above its feet, so a target 1.8 tall
     * gives 1.116. It sets no state, so it never interrupts or extends one.
     */
    public static void impact(class_3222 player, class_1309 target, boolean sound) { var at = target.method_19538().method_1031(0, target.method_17682() * .62, 0); emit(player, 7, at, player.method_5720(), 0, 0); if (sound) player.method_51469().method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_14840, class_3419.field_15248, .42f, 1.12f); }
    public static void heal(class_3222 player) {
        emit(player, 6, player.method_19538().method_1031(0, .8, 0), player.method_5720(), 0, 0);
        var now = player.method_51469().method_8510();
        // The heal cue goes out on every call, but its sound plays at most once per 6 ticks, and
        // the -100 default lets the first call play. Calls at ticks 100, 103 and 106 play the
        // sound at 100 and 106.
        if (now - healingSound.getOrDefault(player.method_5667(), -100L) >= 6) { sound(player, class_3417.field_26980, .16f, 1.5f); healingSound.put(player.method_5667(), now); }
    }
    /**
     * Uses the bettercombat katana_slash sound when that id is in the sound registry, and a
     * vanilla sound otherwise.
     */
    static void slash(class_3222 player, float volume, float pitch) { var id = class_2960.method_60655("bettercombat", "katana_slash"); var sound = class_7923.field_41172.method_10250(id) ? class_7923.field_41172.method_10223(id) : class_3417.field_14706; sound(player, sound, volume, pitch); }
    /**
     * Plays one block above the player's feet; passing null as the first argument excludes no
     * player from hearing it.
     */
    static void sound(class_3222 player, class_3414 sound, float volume, float pitch) { player.method_51469().method_43128(null, player.method_23317(), player.method_23318() + 1, player.method_23321(), sound, class_3419.field_15248, volume, pitch); }
}
