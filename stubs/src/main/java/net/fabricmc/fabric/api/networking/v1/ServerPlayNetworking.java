// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload with its codec and hands the bytes to the player's handler.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_5455;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static void send(class_3222 player, class_8710 payload) {
        var id = payload.method_56479().id();
        var codec = PayloadTypeRegistry.playS2C().codec(id);
        if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + id);
        var buffer = new class_9129(class_5455.ALL);
        codec.encode(buffer, payload);
        player.networkHandler.sent.add(new class_3244.Sent(payload, buffer.bytes()));
    }

    // True when the payload type has a registered codec and the player's client receives its channel.
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        var channels = player.networkHandler.channels;
        return PayloadTypeRegistry.playS2C().codec(id.id()) != null && (channels == null || channels.contains(id.id()));
    }
}
