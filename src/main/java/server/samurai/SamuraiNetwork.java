/*
 * Sends a payload to each player within 64 blocks of origin in the given level who can receive
 * that payload's type; other players are skipped.
 */
package server.samurai;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

final class SamuraiNetwork {
    private SamuraiNetwork() {}

    static void sendNear(class_3218 level, class_243 origin, class_8710 payload) {
        for (class_3222 player : PlayerLookup.around(level, origin, 64D)) {
            if (ServerPlayNetworking.canSend(player, payload.method_56479())) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }
}
