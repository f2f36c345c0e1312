package server.samurai.client;

import net.bettercombat.api.fx.TrailAppearanceOverride;

import server.samurai.BushidoAttacks;

/** Better Combat's side of the Bushido visuals; loaded only when Better Combat is present. */
public final class BetterCombatVisuals {
    static void register() {
        // An active Bushido katana's slash trail is tinted red.
        TrailAppearanceOverride.register(BushidoAttacks::tint);
    }
}
