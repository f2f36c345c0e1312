package server.samurai;

import java.util.List;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.api.fx.ParticlePlacement;
import net.bettercombat.api.fx.TrailAppearance;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Visual form of katana attacks while Bushido is active.
 */
public final class BushidoAttacks {
    /** Trail angle of the left slash; the right slash uses its mirror. */
    public static final float SLASH_TILT = 20F;

    /** Side of a Bushido rising attack: 0 left, 1 right, -1 for any other attack. */
    public static int side(WeaponAttributes.Attack attack) {
        if (attack == null) return -1;
        // These ids match the animations built in visualAttack.
        if ("samurai_rpg:bushido_rising_left".equals(attack.animation())) return 0;
        if ("samurai_rpg:bushido_rising_right".equals(attack.animation())) return 1;
        return -1;
    }

    public static boolean active(class_1657 player, class_1799 stack) {
        return player != null && player.method_5805() && !player.method_7325()
                && player.method_6059(Samurai.BUSHIDO) && stack.method_7909() instanceof Samurai.Katana;
    }

    /**
     * Replaces the main-hand attack of an active Bushido katana with a horizontal rising slash that alternates
     * sides with the combo and carries its own animation and trail.
     */
    public static AttackHand visualAttack(class_1657 player, AttackHand hand) {
        if (hand == null || hand.isOffHand() || !active(player, hand.itemStack())) return hand;
        var base = hand.attack();
        // Combo 1 gives left, 2 right, 3 left. The & 1 keeps the result at 0 or 1 even for combo
        // 0, which gives 1.
        int side = (hand.combo().current() - 1) & 1;
        String animation = "samurai_rpg:bushido_rising_" + (side == 0 ? "left" : "right");
        var trails = List.of(new ParticlePlacement(side == 0 ? "slash180" : "slash90",
                0F, -0.1F, 0F, 0F, 0F, side == 0 ? SLASH_TILT : 180F - SLASH_TILT));
        var attack = new WeaponAttributes.Attack(base.conditions(), WeaponAttributes.HitBoxShape.HORIZONTAL_PLANE,
                base.damageMultiplier(), base.movementSpeedMultiplier(), base.rangeMultiplier(), base.angle(),
                base.upswing(), animation, base.swingSound(), base.impactSound(), trails);
        return new AttackHand(attack, hand.combo(), hand.isOffHand(), hand.attributes(), hand.itemStack());
    }

    /** Tints the trail of an active Bushido katana red. */
    public static TrailAppearance tint(class_1657 player, class_1799 stack, TrailAppearance original) {
        return original == null || !active(player, stack) ? original : new TrailAppearance(tintPart(original.primary),
                tintPart(original.secondary));
    }

    private static TrailAppearance.Part tintPart(TrailAppearance.Part part) {
        if (part == null) return null;
        long color = part.color_rgba();
        // Takes the brightest of the three color bytes above alpha. The first byte becomes that
        // brightness, the next two intensity * 48 / 255 (48 at 255). Alpha grows by 1.25 and is
        // capped, e.g. 200 to 250, 220 to 255.
        int intensity = Math.max((int) ((color >>> 24) & 0xFF), Math.max((int) ((color >>> 16) & 0xFF),
                (int) ((color >>> 8) & 0xFF)));
        int red = Math.round(intensity * 48F / 255F);
        int alpha = Math.min(255, Math.round((color & 0xFF) * 1.25F));
        return new TrailAppearance.Part(((long) intensity << 24) | ((long) red << 16) | ((long) red << 8) | alpha,
                true);
    }
}
