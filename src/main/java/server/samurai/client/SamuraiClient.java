/*
 * Sets up the client side of the mod once at start-up. Each armor tier gets a model and texture
 * renderer, with a glow only for crimson_moon. Every packet receiver hands its payload to a static
 * receive or receiver handler of the matching data class, ignoring the context. The blade particle
 * factory stores its sprite set in BladeVfx.sprites; ParryFx reads that field and does nothing
 * while it is unset.
 */
package server.samurai.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1007;
import net.minecraft.class_1935;
import net.minecraft.class_243;
import net.rpg_foundation.armor_api.client.ArmorRenderers;
import net.rpg_foundation.armor_api.client.GeoArmorRenderer;

import server.samurai.ArmorData;
import server.samurai.CombatData;
import server.samurai.ParryEffects;
import server.samurai.ParryPresentation;
import server.samurai.Samurai;
import server.samurai.SamuraiArmor;
import server.samurai.SkillPresentation;
import server.samurai.TreeData;
import server.samurai.Visuals;
import server.samurai.WeaponData;

/**
 * Client entry point. It registers armor renderers, sub-systems, packet receivers, the tick hook,
 * the sheath layer, the extra sheath model and the blade particle factory.
 */
public final class SamuraiClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Model and texture paths are built from the tier name, so each entry in TIERS needs
        // matching geo and texture assets.
        for (var piece : SamuraiArmor.TIERS) {
            var renderer = GeoArmorRenderer.of(
                    Samurai.id("geo/" + piece + ".geo.json"),
                    Samurai.id("textures/armor/" + piece + ".png"));
            if (piece.equals("crimson_moon")) renderer.glow();
            // All items listed under the tier in SETS share that one renderer.
            ArmorRenderers.register(renderer, SamuraiArmor.SETS.get(piece).toArray(class_1935[]::new));
        }
        ParryClient.setup();
        SkillClient.setup();
        BushidoVisuals.setup();
        CombatTooltips.setup();
        WeaponTooltips.setup();
        AnimationCompatibility.setup();
        // Each handler gets only the payload; the networking context is not passed on.
        ClientPlayNetworking.registerGlobalReceiver(ArmorData.Sync.TYPE,
                (payload, context) -> ArmorData.receive(payload));
        ClientPlayNetworking.registerGlobalReceiver(WeaponData.Sync.TYPE,
                (payload, context) -> WeaponData.receive(payload));
        ClientPlayNetworking.registerGlobalReceiver(CombatData.Sync.TYPE,
                (payload, context) -> CombatData.receive(payload));
        ClientPlayNetworking.registerGlobalReceiver(TreeData.Sync.TYPE,
                (payload, context) -> TreeData.receive(payload));
        ClientPlayNetworking.registerGlobalReceiver(ParryPresentation.Motion.TYPE,
                (payload, context) -> ParryPresentation.receiver.accept(payload));
        ClientPlayNetworking.registerGlobalReceiver(ParryEffects.Cue.TYPE,
                (payload, context) -> ParryEffects.receiver.accept(payload));
        ClientPlayNetworking.registerGlobalReceiver(SkillPresentation.Cue.TYPE,
                (payload, context) -> SkillPresentation.receiver.accept(payload));
        ClientPlayNetworking.registerGlobalReceiver(Visuals.Burst.TYPE,
                (payload, context) -> BladeVfx.accept(payload));
        // SkillFx.tick runs at the end of every client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> SkillFx.tick(client));
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, renderer, helper, context) -> {
            // Only renderers that are class_1007 get the sheath layer; other living-entity
            // renderers are left unchanged.
            if (renderer instanceof class_1007 player) helper.register(new ParrySheathLayer(player));
        });
        // The SAYA model is registered for loading even though nothing in this method draws it.
        ModelLoadingPlugin.register(context -> context.addModels(SkillClient.SAYA.comp_2875()));
        ParticleFactoryRegistry.getInstance().register(Samurai.BLADE, sprites -> {
            // BladeVfx.sprites is assigned when the factory provider is invoked, not in the
            // particle lambda, so it is set before any blade particle is made.
            BladeVfx.sprites = sprites;
            // The spawn velocity arguments are ignored; every blade particle becomes a Ribbon at
            // the spawn point with the fixed arguments 5, +Z, 1 and 360.
            return (type, level, x, y, z, dx, dy, dz) -> new BladeVfx.Ribbon(level, 5,
                    new class_243(x, y, z), new class_243(0, 0, 1), 1, 360);
        });
    }
}
