/*
 * Gives every class_3222 a class_2487 store for mod data, which SamuraiPlayerData.samuraiData
 * exposes. The store is read from the samurai_rpg:data key when method_5749 loads the player tag,
 * written back by method_5652 only when non-empty, and carried over by method_14203 from an old
 * player object to its replacement. When the key is absent on load, samurai-prefixed keys are
 * imported from Forge-style persisted tags instead.
 */
package server.samurai.mixin;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import server.samurai.SamuraiPlayerData;

@Mixin(class_3222.class)
abstract class SamuraiPlayerDataMixin implements SamuraiPlayerData {
    /**
     * Starts as an empty tag, so samuraiData returns a tag even before any load.
     */
    @Unique private class_2487 samurai$data = new class_2487();

    @Override
    public class_2487 samuraiData() {
        return this.samurai$data;
    }

    @Inject(method = "method_5749", at = @At("RETURN"))
    private void samurai$load(class_2487 root, CallbackInfo callback) {
        // The key must be present with type id 10. Anything else sends loading down the import
        // path.
        if (root.method_10573("samurai_rpg:data", 10)) {
            this.samurai$data = root.method_10562("samurai_rpg:data");
            return;
        }
        // Import samurai keys left behind by a Forge or NeoForge install
        class_2487 neo = root.method_10562("NeoForgeData");
        // NeoForgeData is tried first, and ForgeData is used only when method_33133 is true for
        // it.
        if (neo.method_33133()) neo = root.method_10562("ForgeData");
        if (neo.method_10573("PlayerPersisted", 10)) {
            class_2487 persisted = neo.method_10562("PlayerPersisted");
            class_2487 imported = new class_2487();
            for (String key : persisted.method_10541()) {
                // Only keys with a samurai_ or server_samurai_ prefix are copied into a fresh
                // PlayerPersisted tag, each through method_10707. For example, samurai_level and
                // other_x import just samurai_level.
                if (key.startsWith("samurai_") || key.startsWith("server_samurai_")) {
                    imported.method_10566(key, persisted.method_10580(key).method_10707());
                }
            }
            this.samurai$data.method_10566("PlayerPersisted", imported);
        }
        // The berserk flag is read from the root of the chosen Forge tag, not from
        // PlayerPersisted.
        if (neo.method_10545("server_samurai_berserk_active")) {
            this.samurai$data.method_10556("server_samurai_berserk_active",
                    neo.method_10577("server_samurai_berserk_active"));
        }
    }

    @Inject(method = "method_5652", at = @At("RETURN"))
    private void samurai$save(class_2487 root, CallbackInfo callback) {
        // An empty store writes nothing, so the next load takes the import path again.
        if (!this.samurai$data.method_33133()) {
            root.method_10566("samurai_rpg:data", this.samurai$data.method_10553());
        }
    }

    @Inject(method = "method_14203", at = @At("RETURN"))
    private void samurai$copy(class_3222 old, boolean alive, CallbackInfo callback) {
        class_2487 source = SamuraiPlayerData.of(old);
        // When alive is true the whole store is copied. Otherwise only a PlayerPersisted copy is
        // put into the new player's store, and the old store's other keys are dropped.
        if (alive) {
            this.samurai$data = source.method_10553();
        } else if (source.method_10573("PlayerPersisted", 10)) {
            this.samurai$data.method_10566("PlayerPersisted", source.method_10562("PlayerPersisted").method_10553());
        }
    }
}
