/*
 * Registers BetterCombatVisuals only when CombatCompat reports it installed.
 */
package server.samurai.client;

import server.samurai.CombatCompat;

public final class BushidoVisuals {
    public static void setup() {
        if (CombatCompat.installed()) BetterCombatVisuals.register();
    }
}
