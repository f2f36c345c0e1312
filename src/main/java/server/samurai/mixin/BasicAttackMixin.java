package server.samurai.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.network.Packets;
import net.bettercombat.network.ServerNetwork;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import server.samurai.Combat;

/**
 * Hooks Better Combat's server network handling: attack animation packets start a
 * swing, and each basic attack runs inside {@link Combat#runBasic} with a snapshot
 * captured for it.
 */
@Mixin(value = ServerNetwork.class, remap = false)
public abstract class BasicAttackMixin {
    /**
     * Starts a swing for every attack animation packet, except empty animation names
     * and the stop symbol.
     */
    @Inject(method = "handleAttackAnimation", at = @At("HEAD"))
    private static void swing(Packets.AttackAnimation packet, MinecraftServer server,
                              class_3222 player, CallbackInfo ci) {
        // A stop packet or an unnamed animation must not begin a swing.
        if (packet.animationName().isEmpty()
                || packet.animationName().equals(Packets.AttackAnimation.StopSymbol)) return;
        // At HEAD, this runs before Better Combat handles the packet.
        Combat.beginSwing(player);
    }

    /**
     * Wraps the scheduled attack so it runs with the player's basic attack snapshot.
     */
    @WrapMethod(method = "lambda$handleAttackRequest$4")
    private static void scheduleAttack(class_3222 player,
                                       Packets.C2S_AttackRequest request,
                                       AttackHand attackHand, WeaponAttributes weapon,
                                       WeaponAttributes.Attack attack, class_3218 world,
                                       boolean critical, class_3244 handler,
                                       Operation<Void> original) {
        // The snapshot is taken when the scheduled attack runs, not when the request arrived.
        Combat.Attack snapshot = Combat.captureBasic(player);
        // The original gets its arguments unchanged. The parameter list above must match the
        // wrapped method exactly, or the wrap does not apply.
        Combat.runBasic(snapshot, () -> original.call(
                player, request, attackHand, weapon, attack, world, critical, handler));
    }
}
