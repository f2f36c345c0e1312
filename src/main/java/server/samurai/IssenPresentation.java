/*
 * Plays the Issen swing sound at the player, and the hit sound plus an eight-particle burst at the
 * target, in the player's world with no listener excluded.
 */
package server.samurai;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

public final class IssenPresentation {
    public static void swing(class_3222 p) {
        class_2960 id = class_2960.method_60655("bettercombat", "katana_slash");
        // Uses the bettercombat katana_slash sound when that id is registered and otherwise falls
        // back to a vanilla sound, so the swing still sounds without that mod.
        class_3414 event = class_7923.field_41172.method_10250(id)
                ? class_7923.field_41172.method_10223(id)
                : class_3417.field_14706;
        p.method_51469().method_43128(null, p.method_23317(), p.method_23318()+1, p.method_23321(), event, class_3419.field_15248, 0.72f, 1.05f);
    }

    public static void impact(class_3222 p, class_1309 target, class_243 direction) {
        // The effect point sits 55% of the way up the target's height, around its torso.
        class_243 pos = target.method_19538().method_1031(0, target.method_17682() * .55, 0);
        p.method_51469().method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14840, class_3419.field_15248, .5f, 1.15f);
        Visuals.emit(p, 8, pos, direction, .28, 0);
    }
}
