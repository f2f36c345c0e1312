/*
 * Plays parry sounds on the server and broadcasts a Cue payload (actor entity id, kind code,
 * position, world time) to players near the acting player. block, swing and impact each pick a
 * position and play a sound there (impact only when asked). They then call emit with kind 0, 1 or
 * 2 respectively. emit passes each cue to the observer hook before sending it, so the hook sees
 * every cue the server sends. contact turns the blade path in ParryPath into a point on the
 * target's box.
 */
package server.samurai;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1309;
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

public final class ParryEffects {
    /**
     * The codec writes actor as a varint, kind as one byte, the three coordinates as doubles and
     * tick as a long, and the reader takes them back in exactly this order. kind survives the
     * round trip only within the signed byte range, which covers the 0, 1 and 2 used here.
     */
    public record Cue(int actor, int kind, class_243 position, long tick)
            implements class_8710 {
        public static final class_8710.class_9154<Cue> TYPE =
                new class_8710.class_9154<>(Samurai.id("parry_fx"));
        public static final class_9139<class_9129, Cue> CODEC =
                class_9139.method_56437((b, q) -> {
                    b.method_10804(q.actor); b.method_52997(q.kind);
                    b.method_52940(q.position.field_1352); b.method_52940(q.position.field_1351); b.method_52940(q.position.field_1350);
                    b.method_52974(q.tick);
                }, b -> new Cue(b.method_10816(), b.readByte(),
                        new class_243(b.readDouble(), b.readDouble(), b.readDouble()), b.readLong()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public static Consumer<Cue> receiver = q -> {};
    /**
     * Both hooks default to doing nothing; emit calls observer once per cue, before the network
     * send.
     */
    public static Consumer<Cue> observer = q -> {};

    /**
     * Registers the Cue type and codec for server-to-client play traffic, which must happen before
     * any cue is sent.
     */
    public static void register() { PayloadTypeRegistry.playS2C().register(Cue.TYPE, Cue.CODEC); }

    static void emit(class_3222 player, int kind, class_243 position) {
        // tick is the world's total time, taken from the same world the cue is then sent in.
        Cue cue = new Cue(player.method_5628(), kind, position, player.method_51469().method_8510());
        observer.accept(cue);
        SamuraiNetwork.sendNear(player.method_51469(), player.method_19538(), cue);
    }

    public static void block(class_3222 player) {
        // The cue sits 0.55 blocks out from the player's feet along the Combat.flat direction,
        // lifted 1.1 blocks.
        class_243 position = player.method_19538()
                .method_1019(Combat.flat(player).method_1021(0.55)).method_1031(0, 1.1, 0);
        // A null first argument means no player is left out of hearing the sound, the blocker
        // included.
        player.method_51469().method_43128(null, position.field_1352, position.field_1351, position.field_1350,
                class_3417.field_14927, class_3419.field_15248, 0.3F, 1.8F);
        emit(player, 0, position);
    }

    public static void swing(class_3222 player) {
        // Uses Better Combat's katana sound when it is registered, else the vanilla sweep.
        class_2960 id = class_2960.method_60655("bettercombat", "katana_slash");
        class_3414 event = class_7923.field_41172.method_10250(id)
                ? class_7923.field_41172.method_10223(id) : class_3417.field_14706;
        // The sound plays one block above the feet, while the cue carries the feet position
        // itself.
        player.method_51469().method_43128(null, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                event, class_3419.field_15248, 0.6F, 1.2F);
        emit(player, 1, player.method_19538());
    }

    public static class_243 contact(class_3222 player, class_1309 target) {
        // Both ends are sampled at 0.10 s, which is frame 13 exactly (0.10 × 130), so base and tip
        // are the BASE[13] and TIP[13] keyframes turned by the player's yaw around the feet.
        class_243 base = ParryPath.world(ParryPath.at(ParryPath.BASE, 0.10), player.method_19538(), player.method_36454());
        class_243 tip = ParryPath.world(ParryPath.at(ParryPath.TIP, 0.10), player.method_19538(), player.method_36454());
        // The segment from base to tip is traced against the target's bounding box. On a miss the
        // point falls back to 70% of the target's height above its feet, e.g. 1.26 blocks up for a
        // target 1.8 tall.
        return target.method_5829().method_992(base, tip)
                .orElse(target.method_19538().method_1031(0, target.method_17682() * 0.70, 0));
    }

    public static void impact(class_3222 player, class_1309 target, boolean sound) {
        class_243 position = contact(player, target);
        // With sound false only the cue is sent, at the same contact point.
        if (sound) player.method_51469().method_43128(null, position.field_1352, position.field_1351, position.field_1350,
                class_3417.field_14840, class_3419.field_15248, 0.48F, 1.2F);
        emit(player, 2, position);
    }
}
