/*
 * Keeps EMF from moving the torso, head and arm parts while the player's animation layer says a
 * skill is active. When EMF starts animating a model root, those parts are copied into the pending
 * map, along with the legs when the focusMotion channel is above zero. When EMF finishes that
 * root, the copies are written back. Start and end calls are paired only through the root's
 * identity. The snapshot list is consumed by the matching end call.
 */
package server.samurai.client;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_630;
import net.minecraft.class_742;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.models.parts.EMFModelPartRoot;
import traben.entity_model_features.models.parts.EMFModelPartVanilla;

/**
 * Keeps EMF custom player models from animating the parts a skill animation owns.
 *
 * <p>While a skill is active, the owned parts (and the legs during focus motion) are snapshotted when EMF starts
 * animating a model and restored when it finishes.
 */
public final class EmfSkillCompatibility extends EMFAnimationApi.EMFAnimationHook {
    /**
     * Part names looked up in the root's vanilla parts; names a model lacks are skipped by
     * snapshot.
     */
    private static final List<String> OWNED_PARTS = List.of(
            "body", "jacket", "head", "hat", "right_arm", "right_sleeve", "left_arm", "left_sleeve");
    /**
     * Added only while the focusMotion channel's X value is above zero.
     */
    private static final List<String> FOCUS_LEGS = List.of(
            "right_leg", "right_pants", "left_leg", "left_pants");
    /**
     * Identity keys mean two distinct roots never share a snapshot even if they compare equal.
     */
    private final Map<EMFModelPartRoot, List<Pose>> pending = new IdentityHashMap<>();

    /**
     * Registration exceptions propagate to the caller.
     */
    static void register() throws Exception {
        EMFAnimationApi.registerAnimationHook(new EmfSkillCompatibility());
    }

    @Override
    public boolean onAnimationStart(AnimationContext context, boolean cancelled) {
        var root = context.animatingModelRoot();
        // Drops any snapshot left by a start that got no end, so a stale pose is never restored
        // over a later frame.
        pending.remove(root);
        // Every path returns true. A cancelled start or a non-player entity only clears the entry.
        if (cancelled || !(EMFAnimationApi.getCurrentEntity() instanceof class_742 player)) {
            return true;
        }
        var stack = PlayerAnimationAccess.getPlayerAnimLayer(player);
        // The skillActive bone's X position acts as a flag; only values above 0.5 count as active.
        if (stack.get3DTransform("skillActive", TransformType.POSITION, 0f, Vec3f.ZERO).getX() <= 0.5f) {
            //Only snapshot while a skill owns the player's pose.
            return true;
        }
        Map<String, EMFModelPartVanilla> parts = root.getAllVanillaPartsByNameEMF();
        var poses = new ArrayList<Pose>();
        snapshot(parts, OWNED_PARTS, poses);
        if (stack.get3DTransform("focusMotion", TransformType.POSITION, 0f, Vec3f.ZERO).getX() > 0f) {
            snapshot(parts, FOCUS_LEGS, poses);
        }
        // Nothing is stored when no named part exists, so the end call then has nothing to
        // restore.
        if (!poses.isEmpty()) {
            pending.put(root, poses);
        }
        return true;
    }

    private static void snapshot(Map<String, ? extends class_630> parts, List<String> names, List<Pose> poses) {
        for (var name : names) {
            var part = parts.get(name);
            if (part != null) {
                poses.add(new Pose(part));
            }
        }
    }

    @Override
    public void onAnimationEnd(AnimationContext context, boolean cancelled) {
        // remove both fetches and clears the snapshot, so each is restored at most once; the
        // cancelled flag is not consulted.
        var poses = pending.remove(context.animatingModelRoot());
        if (poses != null) {
            //Put back the parts EMF animated while the skill owned them.
            poses.forEach(Pose::restore);
        }
    }

    /**
     * Copies position, rotation and scale fields in the same order restore writes them back.
     */
    private record Pose(class_630 part, float x, float y, float z, float pitch, float yaw, float roll,
                        float xScale, float yScale, float zScale) {
        Pose(class_630 part) {
            this(part, part.field_3657, part.field_3656, part.field_3655, part.field_3654, part.field_3675,
                    part.field_3674, part.field_37938, part.field_37939, part.field_37940);
        }

        void restore() {
            part.field_3657 = x;
            part.field_3656 = y;
            part.field_3655 = z;
            part.field_3654 = pitch;
            part.field_3675 = yaw;
            part.field_3674 = roll;
            part.field_37938 = xScale;
            part.field_37939 = yScale;
            part.field_37940 = zScale;
        }
    }
}
