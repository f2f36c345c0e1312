/*
 * Registers this mod's client-bound payloads and sends Burst blade effects to players near a point
 * through SamuraiNetwork.sendNear. receiver is a public, reassignable callback that does nothing
 * until something replaces it.
 */
package server.samurai;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class Visuals {
    public static Consumer<Burst> receiver = p -> {
    };

    public static void register() {
        ParryPresentation.registerPayload();
        ParryEffects.register();
        SkillPresentation.registerPayload();
        PayloadTypeRegistry.playS2C().register(Burst.TYPE, Burst.CODEC);
    }

    /**
     * Narrows length and angle to float for the payload, which is sent through p.method_51469()
     * around origin.
     */
    public static void emit(class_3222 p, int kind, class_243 origin, class_243 direction, double length, double angle) {
        SamuraiNetwork.sendNear(p.method_51469(), origin, new Burst(kind, origin, direction, (float) length, (float) angle));
    }

    public record Burst(int kind, class_243 origin, class_243 direction, float length, float angle) implements class_8710 {
        public static final class_8710.class_9154<Burst> TYPE = new class_8710.class_9154<>(Samurai.id("blade_vfx"));
        /**
         * Writes kind, then origin as three doubles, then direction, length and angle as floats.
         * The decoder reads in exactly this order, so both sides must change together, and
         * direction loses precision to float on the way.
         */
        public static final class_9139<class_9129, Burst> CODEC = class_9139.method_56437((b, p) -> {
            b.method_10804(p.kind);
            b.method_52940(p.origin.field_1352);
            b.method_52940(p.origin.field_1351);
            b.method_52940(p.origin.field_1350);
            b.method_52941((float) p.direction.field_1352);
            b.method_52941((float) p.direction.field_1351);
            b.method_52941((float) p.direction.field_1350);
            b.method_52941(p.length);
            b.method_52941(p.angle);
        }, b -> new Burst(b.method_10816(), new class_243(b.readDouble(), b.readDouble(), b.readDouble()), new class_243(b.readFloat(), b.readFloat(), b.readFloat()), b.readFloat(), b.readFloat()));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
