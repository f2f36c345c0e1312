/*
 * Tests what happens to the per-player compound returned by SamuraiPlayerData.of when the player
 * leaves and rejoins, when the save has no such compound but holds loader keys, and on the two
 * kinds of respawn. Players join through Host on the shared Host.SERVER, and each test uses its
 * own player names.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class PlayerDataTest {
    @Test
    void treeCooldownAndBerserkFlagSurviveLeaveAndJoin() {
        var player = Host.join("Leaver");
        // The first call returns true. The same call returns false after rejoining below, which
        // shows the running cooldown was carried across the leave and join.
        assertTrue(TreeCombat.cooldown(player, "discipline", "discipline_cooldown"));
        // As WeaponPassives.updateCooldown stores it (its tick needs the berserk spell, not loaded yet).
        SamuraiPlayerData.of(player).method_10556(WeaponPassives.ACTIVE, true);
        Host.SERVER.method_3760().disconnect(player);
        // Every check after the disconnect reads back, the player returned by joining again under
        // the same name, not the old object.
        var back = Host.join("Leaver");
        assertFalse(TreeCombat.cooldown(back, "discipline", "discipline_cooldown"));
        assertTrue(SamuraiPlayerData.of(back).method_10577(WeaponPassives.ACTIVE));
    }

    @Test
    void loaderDataIsImportedOnlyWithoutStoredData() throws IOException {
        // A player never joined has empty data (joining adds the tree migration's marks).
        assertFalse(new class_3222(Host.SERVER, Host.SERVER.overworld(), "Fresh").writeNbt(new class_2487()).method_10545("samurai_rpg:data"));
        // Host.nbt takes alternating keys and values. Of the three PlayerPersisted entries, only
        // the two with a samurai prefix are expected to come across, together with the top-level
        // ACTIVE flag.
        var forge = Host.nbt("PlayerPersisted", Host.nbt("samurai_a", "1", "server_samurai_b", "2", "other", "3"), WeaponPassives.ACTIVE, true);
        var data = SamuraiPlayerData.of(Host.rejoin("Forge", Host.nbt("ForgeData", forge)));
        var persisted = data.method_10562("PlayerPersisted");
        assertTrue(persisted.method_10545("samurai_a") && persisted.method_10545("server_samurai_b") && data.method_10577(WeaponPassives.ACTIVE));
        assertFalse(persisted.method_10545("other"));
        // NeoForgeData is read before ForgeData; stored data wins over both.
        var neo = Host.nbt("PlayerPersisted", Host.nbt("samurai_n", "1"));
        // Both loader compounds are present, yet only the NeoForge key appears and the ForgeData
        // one does not, so a single source is imported.
        persisted = SamuraiPlayerData.of(Host.rejoin("Neo", Host.nbt("NeoForgeData", neo, "ForgeData", forge))).method_10562("PlayerPersisted");
        assertTrue(persisted.method_10545("samurai_n") && !persisted.method_10545("samurai_a"));
        // Because samurai_rpg:data is already stored, neither loader compound is merged in: x is
        // kept, and samurai_a and the ACTIVE flag are absent.
        data = SamuraiPlayerData.of(Host.rejoin("Stored", Host.nbt("samurai_rpg:data", Host.nbt("x", "1"), "ForgeData", forge)));
        assertTrue(data.method_10545("x") && !data.method_10562("PlayerPersisted").method_10545("samurai_a") && !data.method_10545(WeaponPassives.ACTIVE));
    }

    @Test
    void endReturnCarriesAllAndRespawnOnlyPlayerPersisted() {
        var player = Host.join("Respawner");
        TreeCombat.cooldown(player, "discipline", "discipline_cooldown");
        SamuraiPlayerData.of(player).method_10556(WeaponPassives.ACTIVE, true);
        var manager = Host.SERVER.method_3760();
        // The true flag is the End-return respawn; the whole compound is expected to be equal on
        // the new player.
        var back = manager.respawn(player, true);
        assertEquals(SamuraiPlayerData.of(player), SamuraiPlayerData.of(back));
        // The false flag is the death respawn; everything except the PlayerPersisted key is
        // dropped.
        var dead = manager.respawn(back, false);
        assertEquals(Set.of("PlayerPersisted"), SamuraiPlayerData.of(dead).method_10541());
        // The cooldown started above is still running, even though only PlayerPersisted is left in
        // the data.
        assertFalse(TreeCombat.cooldown(dead, "discipline", "discipline_cooldown"));
    }
}
