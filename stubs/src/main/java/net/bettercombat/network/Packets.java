// Stand-in for Better Combat's network packets: only the two the samurai mixins see.
package net.bettercombat.network;

public final class Packets {
    // Tells the server which attack animation a player started; StopSymbol as the name stops it.
    public record AttackAnimation(int playerId, boolean isOffHand, String animationName) {
        public static final String StopSymbol = "!STOP!";
    }

    // A client's attack: the combo counter and the ids of the entities its hitbox found.
    public record C2S_AttackRequest(int comboCount, boolean isSneaking, int[] entityIds) {
    }
}
