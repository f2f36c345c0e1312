/*
 * Forwards every server-side roll start to TreeCombat.roll with the player.
 */
package server.samurai;

import net.combat_roll.api.event.ServerSideRollEvents;

public final class TreeRoll {
    public static void register() {
        ServerSideRollEvents.PLAYER_START_ROLLING.register((p, d) -> TreeCombat.roll(p));
    }
}
