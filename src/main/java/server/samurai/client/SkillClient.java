package server.samurai.client;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.minecraft.class_1091;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_742;
import net.spell_engine.client.animation.AnimatablePlayer;
import net.spell_engine.internals.casting.SpellCast;

import server.samurai.Samurai;
import server.samurai.SkillPresentation;

/**
 * Client side of the skill cues: a kind 0 cue plays the release pose on a player whose
 * {@code skillActive} flag is set, and every cue is handed on to {@link SkillFx}.
 */
public final class SkillClient {
    /**
     * Model id for the scabbard, built with the "fabric_resource" variant string.
     */
    public static final class_1091 SAYA = new class_1091(Samurai.id("item/noto_saya"), "fabric_resource");
    /** Counters for diagnostics: cues heard, and how often the weapon and the scabbard drew. */
    public static long packets, weaponRenders, sayaRenders;

    public static void setup() {
        // Assigning the single receiver field replaces any receiver set before, so only the last
        // setup call takes effect.
        SkillPresentation.receiver = SkillClient::accept;
    }

    public static void accept(SkillPresentation.Cue c) {
        class_310 mc = class_310.method_1551();
        // Cues that arrive while field_1687 is null are dropped before counting, so packets only
        // counts cues handled here.
        if (mc.field_1687 == null) return;
        packets++;
        // If the actor id finds no entity, or one that is not a class_742, the pose step is
        // skipped but the cue still reaches SkillFx.
        class_1297 e = mc.field_1687.method_8469(c.actor());
        // kind 0: the skillActive flag is carried in the x of that transform
        if (c.kind() == 0 && e instanceof class_742 p) {
            AnimationStack layer = PlayerAnimationAccess.getPlayerAnimLayer(p);
            // Vec3f.ZERO is the starting value, so a stack that never writes skillActive yields x
            // = 0, under the 0.5 cut.
            if (layer.get3DTransform("skillActive", TransformType.POSITION,
                    0f, Vec3f.ZERO).getX() > 0.5f) {
                ((AnimatablePlayer) p)
                        .playSpellAnimation(SpellCast.Animation.RELEASE,
                                null, 1f);
            }
        }
        // Runs for every kind, including kind 0 whether or not the pose played.
        SkillFx.cue(c);
    }
}
