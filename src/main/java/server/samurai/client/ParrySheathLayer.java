/*
 * Draws a sheath model on players whose ParryClient.phase is 0 or above, and adds the hilt only in
 * phase 0. The two parts are built once in the constructor on a 16 by 16 texture layout. Each
 * frame follows the parent model's field_3391 transform, then applies a fixed offset and tilt.
 */
package server.samurai.client;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_7833;

public final class ParrySheathLayer extends class_3887<class_742, class_591<class_742>> {
    final class_630 sheath, hilt;
    public ParrySheathLayer(class_3883<class_742, class_591<class_742>> parent) {
        super(parent);
        var model = new class_5609();
        var root = model.method_32111();
        // The sheath is a single 1.6 × 15 × 1.6 box whose top sits at the part origin.
        root.method_32117("sheath", class_5606.method_32108().method_32101(0, 0).method_32097(-.8f, 0, -.8f, 1.6f, 15f, 1.6f), class_5603.field_27701);
        // The hilt is a 4-unit grip rising above the origin plus a flat 3.2 × .5 × 2.6 guard just
        // below the grip's bottom.
        root.method_32117("hilt", class_5606.method_32108().method_32101(0, 0).method_32097(-.65f, -4f, -.65f, 1.3f, 4f, 1.3f).method_32097(-1.6f, -.4f, -1.3f, 3.2f, .5f, 2.6f), class_5603.field_27701);
        var baked = class_5607.method_32110(model, 16, 16).method_32109();
        sheath = baked.method_32086("sheath");
        hilt = baked.method_32086("hilt");
    }
    @Override
    public void method_4199(class_4587 pose, class_4597 buffers, int light, class_742 player, float limbAngle, float limbDistance, float partialTick, float animationProgress, float headYaw, float headPitch) {
        int phase = ParryClient.phase(player);
        // A negative phase means no sheath is drawn and sheathRenders is not counted.
        if (phase < 0) return;
        ParryClient.sheathRenders++;
        pose.method_22903();
        // Copying field_3391's transform first makes the sheath move with that part of the parent
        // model.
        method_17165().field_3391.method_22703(pose);
        // The offsets are in model pixels, written as n/16 units.
        pose.method_22904(-5.2 / 16, 10 / 16d, 1.8 / 16);
        pose.method_22907(class_7833.field_40718.rotationDegrees(-18f));
        var sheathBuffer = buffers.getBuffer(class_1921.method_23576(class_2960.method_60656("textures/block/black_concrete.png")));
        sheath.method_22699(pose, sheathBuffer, light, class_4608.field_21444, 0xffffffff);
        if (phase == 0) {
            var hiltBuffer = buffers.getBuffer(class_1921.method_23576(class_2960.method_60656("textures/block/white_concrete.png")));
            // The hilt uses the white texture tinted by 0xff71343e, while the sheath uses the
            // black texture untinted.
            hilt.method_22699(pose, hiltBuffer, light, class_4608.field_21444, 0xff71343e);
        }
        pose.method_22909();
    }
}
