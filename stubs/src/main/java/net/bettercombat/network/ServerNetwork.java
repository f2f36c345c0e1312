// Stand-in for Better Combat's ServerNetwork: server handling of attack animation and attack request packets.
package net.bettercombat.network;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.PlayerAttackHelper;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerNetwork {
    public static void handleAttackAnimation(Packets.AttackAnimation packet, MinecraftServer server, class_3222 player) {
        // Forwarding the animation to nearby clients waits for the stand-in networking (a later pass).
    }

    public static void handleAttackRequest(Packets.C2S_AttackRequest request, class_3222 player, class_3244 handler) {
        AttackHand hand = PlayerAttackHelper.getCurrentAttack(player, request.comboCount());
        if (hand == null) return;
        // The attack is picked when the request arrives and runs on the server thread's next tick.
        player.server.execute(() -> lambda$handleAttackRequest$4(player, request, hand, hand.attributes(), hand.attack(),
                player.method_51469(), request.isSneaking(), handler));
    }

    // Named like the lambda Better Combat compiles, which mixins wrap; attacks every requested target.
    private static void lambda$handleAttackRequest$4(class_3222 player, Packets.C2S_AttackRequest request,
            AttackHand hand, WeaponAttributes attributes, WeaponAttributes.Attack attack, class_3218 world,
            boolean sneaking, class_3244 handler) {
        for (int id : request.entityIds()) {
            var target = world.method_8469(id);
            if (target != null && target != player) player.method_7324(target);
        }
    }
}
