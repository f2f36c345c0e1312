// Stand-in for Better Combat's mod class: only the server config samurai_rpg reads.
package net.bettercombat;

public final class BetterCombatMod {
    public static ServerConfig config = new ServerConfig();

    public static final class ServerConfig {
        public boolean allow_fast_attacks = true;
    }
}
