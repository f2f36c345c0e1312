// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): keeps the S2C payloads sent to its player.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class class_3244 {
    public record Sent(class_8710 payload, byte[] bytes) {}

    public final class_3222 field_14140;
    public final List<Sent> sent = new ArrayList<>();
    // Payload channels the player's client declared it receives; null for a client with every receiver.
    public Set<class_2960> channels;

    public class_3244(class_3222 player) { field_14140 = player; }
}
