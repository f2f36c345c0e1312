// Stand-in for Combat Roll's server-side roll events.
package net.combat_roll.api.event;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public final class ServerSideRollEvents {
    public static final Event<PlayerStartRolling> PLAYER_START_ROLLING = new Event<>();

    public interface PlayerStartRolling {
        void onPlayerStartRolling(class_3222 player, class_243 velocity);
    }

    // Called when a player starts a roll.
    public static void playerStartRolling(class_3222 player, class_243 velocity) {
        PLAYER_START_ROLLING.handlers().forEach(handler -> handler.onPlayerStartRolling(player, velocity));
    }
}
