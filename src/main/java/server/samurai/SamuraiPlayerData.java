package server.samurai;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

/** Per-player Samurai data, reached by casting the server player to this interface. */
public interface SamuraiPlayerData {
    class_2487 samuraiData();

    static class_2487 of(class_3222 player) {
        // A player that does not implement this interface throws ClassCastException here.
        return ((SamuraiPlayerData) player).samuraiData();
    }
}
