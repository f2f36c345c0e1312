/*
 * Adds a focus stride, leg gait and weapon entry to the player model while it renders. render
 * makes a Frame current on the thread when the focusMotion weight is positive or a katana is held.
 * The beforePart and afterPart hooks and attachEntryWeapon then act through that frame. A
 * per-player State in a weak map carries the last idle katana pose and cast speed between frames.
 * When focus starts within 8 ticks of an idle pose, torso, head, arms and weapon blend out of that
 * pose over the entry.
 */
package server.samurai.client;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1306;
import net.minecraft.class_1792;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_5134;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCaster;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import server.samurai.Samurai;

/** Blends the focus stride, leg gait and weapon entry into the player model while it renders. */
public final class FocusPose {
    private static final ThreadLocal<Frame> CURRENT = new ThreadLocal<>();
    private static final Map<class_742, State> STATES = new WeakHashMap<>();

    private FocusPose() {
    }

    public static void render(class_742 player, class_591<?> model, float delta,
                              Runnable vanillaRender) {
        // The tick delta is set before any channel is read, so every channel samples at this
        // partial tick.
        var state = ((IAnimatedPlayer) player).playerAnimator_getAnimation();
        state.setTickDelta(delta);
        // The clamped focusMotion value is the blend weight used for the whole frame.
        float active = class_3532.method_15363(channel(state, "focusMotion"), 0f, 1f);
        var item = player.method_6047().method_7909();
        // With no focus weight and no katana, no frame is made, so the part hooks do nothing.
        if (active <= 0f && !(item instanceof Samurai.Katana)) {
            vanillaRender.run();
            return;
        }

        var frame = new Frame(player, model, state, STATES.computeIfAbsent(player, ignored -> new State()),
                item, active, delta);
        // A render started inside another keeps the outer frame and puts it back afterwards, so
        // the outer frame's hooks still work.
        var enclosing = CURRENT.get();
        CURRENT.set(frame);
        try {
            vanillaRender.run();
            // rememberIdle runs only if the render returns normally; the finally still restores
            // the thread-local on an exception.
            frame.rememberIdle();
        } finally {
            if (enclosing == null) {
                CURRENT.remove();
            } else {
                CURRENT.set(enclosing);
            }
        }
    }

    public static void beforePart(AnimationApplier state, String modelName, class_630 part) {
        var frame = CURRENT.get();
        // Acts only for the frame's own animation state with a positive weight; other renders on
        // this thread pass through.
        if (frame != null && frame.state == state && frame.active > 0f) {
            frame.beforePart(modelName, part);
        }
    }

    public static void afterPart(AnimationApplier state, String modelName, class_630 part) {
        var frame = CURRENT.get();
        if (frame != null && frame.state == state && frame.active > 0f) {
            frame.afterPart(modelName, part);
        }
    }

    /** Moves the held weapon from its idle attachment toward the animated one while the focus pose is entered. */
    public static boolean attachEntryWeapon(class_742 player, class_4587 pose, Vec3f position,
            Vec3f rotation) {
        var frame = CURRENT.get();
        // Returns false when this player has no frame, the entry is complete (entry 1) or no idle
        // pose was handed over.
        if (frame == null || frame.player != player || frame.entry >= 1f || frame.neutral == null) {
            return false;
        }

        var source = frame.neutral.weapon;
        float alpha = frame.entry;
        // Each axis lerps from the idle attachment to the animated one; dividing by 16 turns model
        // units into block units.
        pose.method_46416(
                class_3532.method_16439(alpha, source.position.x, position.getX()) / 16f,
                class_3532.method_16439(alpha, source.position.y, position.getY()) / 16f,
                class_3532.method_16439(alpha, source.position.z, position.getZ()) / 16f);
        // The stored idle rotation is copied before slerp, so the Neutral kept in State is not
        // changed.
        pose.method_22907(new Quaternionf(source.rotation).slerp(rotation(rotation), alpha));
        return true;
    }

    private static float channel(AnimationApplier state, String bone) {
        // Scalar channels are carried as the X position of a named bone.
        return state.get3DTransform(bone, TransformType.POSITION, Vec3f.ZERO).getX();
    }

    private static Quaternionf rotation(Vec3f angles) {
        // Euler angles are applied in Z, Y, X order from the vector's components.
        return new Quaternionf().rotationZYX(angles.getZ(), angles.getY(), angles.getX());
    }

    /**
     * Clamped smoothstep; for example, 0.25 gives 0.0625 × 2.5 = 0.15625, and 0.5 gives 0.5.
     */
    private static float ease(float alpha) {
        alpha = class_3532.method_15363(alpha, 0f, 1f);
        return alpha * alpha * (3f - 2f * alpha);
    }

    /**
     * Midpoint of the pivots of model.field_3397 and model.field_3392.
     */
    private static Vector3f hips(class_591<?> model) {
        return new Vector3f(
                (model.field_3397.field_3657 + model.field_3392.field_3657) / 2f,
                (model.field_3397.field_3656 + model.field_3392.field_3656) / 2f,
                (model.field_3397.field_3655 + model.field_3392.field_3655) / 2f);
    }

    /**
     * Point 12 units along the torso's local Y (scaled by its Y scale), rotated by its roll, yaw
     * and pitch, then offset by its pivot.
     */
    private static Vector3f waist(class_630 torso) {
        return new Vector3f(0f, 12f * torso.field_37939, 0f)
                .rotate(new Quaternionf().rotationZYX(torso.field_3674, torso.field_3675, torso.field_3654))
                .add(torso.field_3657, torso.field_3656, torso.field_3655);
    }

    private static void translate(class_630 part, Vector3f offset) {
        part.method_2851(part.field_3657 + offset.x, part.field_3656 + offset.y, part.field_3655 + offset.z);
    }

    private static final class State {
        private Neutral idle;
        /**
         * Movement speed copied from a cast the aim preview owns; reset to zero by rememberIdle
         * once the preview no longer owns the cast.
         */
        private float castSpeed;
    }

    private static final class Frame {
        private final class_742 player;
        private final class_591<?> model;
        private final AnimationApplier state;
        private final State owner;
        private final class_1792 item;
        private final float active;
        private final float gait;
        private final float rootYaw;
        private final float entry;
        private final Neutral neutral;
        private Vector3f vanillaGap;
        private PartPose gaitLeg;

        private Frame(class_742 player, class_591<?> model, AnimationApplier state, State owner,
                class_1792 item, float active, float delta) {
            this.player = player;
            this.model = model;
            this.state = state;
            this.owner = owner;
            this.item = item;
            this.active = active;

            SpellCast.Process process = ((SpellCaster.Player) player).getSpellCastProcess();
            //While the aim preview owns the cast, remember the cast's movement speed.
            if (SamuraiAimPreview.owns(process)) {
                owner.castSpeed = process.spell().comp_349().active.cast.movement_speed;
            }
            // Without a stored cast speed, the stride channel is divided by the weight;
            // focusStride 0.3 at weight 0.5 gives 0.6.
            float speed = owner.castSpeed;
            if (speed <= 0f && active > 0f) {
                speed = channel(state, "focusStride") / active;
            }
            //Sneaking slows the stride by the sneaking speed.
            if (player.method_18276()) {
                speed *= class_3532.method_15363((float) player.method_45325(class_5134.field_51584), 0f, 1f);
            }
            // The floor of 0.04 stops a zero speed from dividing by zero; a value of 0.12 at speed
            // 0.6 gives motion 0.2.
            float motion = player.field_42108.method_48570(delta) / Math.max(0.04f, speed);
            float clock = channel(state, "skillClock");
            boolean release = channel(state, "skillPhase") >= 0.5f;
            // During release, attack rises over the first 0.075 of the clock and falls between 0.2
            // and 0.53; at clock 0.1 it is 1.
            float attack = release ? ease(clock / 0.075f) * (1f - ease((clock - 0.2f) / 0.33f)) : 0f;
            boolean grounded = player.method_24828();
            //A falling leap release just above the ground counts as grounded.
            if (!grounded && active > 0f && release && clock <= 0.1f
                    && Math.round(channel(state, "skillKind")) == 6
                    && player.method_18798().field_1351 <= 0d) {
                // The bounding box, moved 0.125 down, is tested for collisions to decide whether
                // ground is just below.
                grounded = player.method_37908()
                        .method_20812(player, player.method_5829().method_989(0d, -0.125d, 0d)).iterator().hasNext();
            }
            // Gait is 1 in the air or when method_5765 is true. Otherwise it ramps with motion
            // from 0.06 to 0.30 and is cut by up to 78% during attack. Motion 0.18 with attack 1
            // gives 0.5 × 0.22 = 0.11.
            this.gait = grounded && !player.method_5765()
                    ? ease((motion - 0.06f) / 0.24f) * (1f - 0.78f * attack) : 1f;
            this.rootYaw = state.get3DTransform("body", TransformType.ROTATION, Vec3f.ZERO).getY();
            var entering = owner.idle;
            //The idle pose only hands over when it was taken recently with the same item and stance.
            boolean recentGuard = entering != null && entering.item == item
                    && entering.crouching == player.method_18276()
                    && player.field_6012 - entering.tick <= 8
                    && player.method_6068() == class_1306.field_6183;
            this.neutral = recentGuard ? entering : null;
            // Entry ramps over the first 0.22 of the clock; 1 means no blend. It is below 1 only
            // when recentGuard holds, which also makes neutral non-null.
            this.entry = active > 0f && !release && recentGuard
                    ? ease(clock / 0.22f)
                    : 1f;
        }

        private void beforePart(String modelName, class_630 part) {
            // Cleared for every part, so afterPart only uses a leg captured for the same part.
            gaitLeg = null;
            switch (modelName) {
                case "head" -> {
                    //Remember how far the torso's waist sits from the hips before animating.
                    vanillaGap = hips(model).sub(waist(model.field_3391));
                }
                case "leftLeg", "rightLeg" -> {
                    //Capture the leg before the animation is applied to it.
                    gaitLeg = new PartPose(part);
                }
                default -> {
                }
            }
        }

        private void afterPart(String modelName, class_630 part) {
            if (gaitLeg != null) {
                //Rotate the leg's stride offset by the root's yaw.
                float rest = modelName.equals("leftLeg") ? 1.9f : -1.9f;
                float dx = gaitLeg.x - rest;
                float dz = gaitLeg.z;
                float cos = class_3532.method_15362(rootYaw);
                float sin = class_3532.method_15374(rootYaw);
                part.method_2851(part.field_3657 + active * (cos * dx + sin * dz),
                        part.field_3656 + active * (gaitLeg.y - 12f),
                        part.field_3655 + active * (cos * dz - sin * dx));
                gaitLeg.blendFrom(part, gait);
            }
            if (modelName.equals("torso") && vanillaGap != null) {
                // fma gives currentGap − (1 − active) × vanillaGap. At weight 1 the waist lands
                // exactly on the hips, and at lower weights part of the old gap is kept.
                var correction = hips(model).sub(waist(model.field_3391)).fma(active - 1f, vanillaGap);
                // The torso, head, both arms and field_3394 move by the same correction, so they
                // stay together.
                translate(model.field_3391, correction);
                translate(model.field_3398, correction);
                translate(model.field_3401, correction);
                translate(model.field_27433, correction);
                translate(model.field_3394, correction);
                if (entry < 1f) {
                    neutral.blendInto(model, entry);
                }
            }
        }

        /**
         * Records the pose only when neither focus nor a skill is active, the main arm is
         * class_1306.field_6183 and a katana is held. The age stamp lets the next Frame require a
         * handover within 8 ticks.
         */
        private void rememberIdle() {
            if (active > 0f || channel(state, "skillActive") > 0f) {
                return;
            }
            if (player.method_6068() != class_1306.field_6183 || !(item instanceof Samurai.Katana)) {
                return;
            }
            owner.idle = new Neutral(model, item, player.method_18276(), player.field_6012, Attachment.capture(state));
            if (!SamuraiAimPreview.owns(((SpellCaster.Player) player).getSpellCastProcess())) {
                owner.castSpeed = 0f;
            }
        }
    }

    private record Neutral(class_1792 item, boolean crouching, int tick,
                           Attachment weapon, PartPose body, PartPose head, PartPose rightArm, PartPose leftArm) {
        private Neutral(class_591<?> model, class_1792 item, boolean crouching, int tick,
                        Attachment weapon) {
            this(item, crouching, tick, weapon, new PartPose(model.field_3391), new PartPose(model.field_3398),
                    new PartPose(model.field_3401), new PartPose(model.field_27433));
        }

        private void blendInto(class_591<?> model, float entry) {
            // Weight of the idle pose; entry 0.25 keeps 75% of it.
            float idle = 1f - entry;
            body.blendFrom(model.field_3391, idle);
            head.blendFrom(model.field_3398, idle);
            // field_3394 takes the head's transform after the head blend, so it follows the
            // blended head.
            model.field_3394.method_17138(model.field_3398);
            rightArm.blendFrom(model.field_3401, idle);
            leftArm.blendFrom(model.field_27433, idle);
        }
    }

    private record Attachment(Vector3f position, Quaternionf rotation) {
        private static Attachment capture(AnimationApplier state) {
            var position = state.get3DTransform("rightItem", TransformType.POSITION, Vec3f.ZERO);
            var rotation = state.get3DTransform("rightItem", TransformType.ROTATION, Vec3f.ZERO);
            //Held-item base transform, offset by the animated right item.
            var base = class_7833.field_40714.rotationDegrees(-90f).mul(class_7833.field_40716.rotationDegrees(180f));
            return new Attachment(
                    new Vector3f(1f + position.getX(), 2f + position.getY(),
                            -10f + position.getZ()).rotate(base),
                    base.mul(FocusPose.rotation(rotation)));
        }
    }

    private record PartPose(float x, float y, float z, float pitch, float yaw, float roll) {
        private PartPose(class_630 part) {
            this(part.field_3657, part.field_3656, part.field_3655, part.field_3654, part.field_3675, part.field_3674);
        }

        private void blendFrom(class_630 part, float alpha) {
            part.method_2851(class_3532.method_16439(alpha, part.field_3657, x),
                    class_3532.method_16439(alpha, part.field_3656, y),
                    class_3532.method_16439(alpha, part.field_3655, z));
            part.method_33425(angle(alpha, part.field_3654, pitch), angle(alpha, part.field_3675, yaw),
                    angle(alpha, part.field_3674, roll));
        }

        private static float angle(float alpha, float start, float end) {
            // The difference is wrapped in degrees so the blend takes the short way; from 350° to
            // 10° it turns 20° forward, not 340° back.
            return start + alpha * class_3532.method_15393((end - start) * 57.295776f) * 0.017453292f;
        }
    }
}
