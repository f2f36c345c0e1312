// Stand-in host: the client start (-Dsamurai.side=client). Starts the server in-process as the server start does (main and
// client entrypoints), loads the client resources the mod asks for (particle factories with their sprites, extra
// models, the armour renderers' models and textures, player animations), builds the player renderer (firing Fabric's
// feature renderer callback) and joins its player. Each tick mirrors the server's entities into the client world, hands
// the server's S2C payloads through their codecs to the registered receivers, ticks the players' animations and the
// particles and fires the client tick event. A frame draws the client's players and the particles into recording vertex
// consumers, and the open screen.
package samurai.host;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.ClasspathResourceManager;
import net.minecraft.class_1007;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3887;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_5455;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_759;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;
import net.puffish.skillsmod.client.gui.SkillsScreen;
import net.rpg_foundation.armor_api.client.ArmorRenderers;
import net.spell_engine.api.spell.fx.PlayerAnimation;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.utils.AnimationHelper;

public final class Client {
    private static final ClientPlayNetworking.Context CONTEXT = new ClientPlayNetworking.Context() {};
    // The resources load with the first client, as the game loads them once; later clients share them through class_310.
    private static boolean loaded;
    public final class_310 mc = class_310.method_1551();
    public final MinecraftServer server;
    public final class_3222 player;
    public final class_1007 playerRenderer = new class_1007(new class_759(mc.method_1480()));
    private int received;

    @SuppressWarnings("unchecked")
    public Client(MinecraftServer server, String name) {
        this.server = server;
        var pending = ((ParticleFactoryRegistry.Pending) ParticleFactoryRegistry.getInstance()).factories;
        if (!loaded) {
            loaded = true;
            pending.forEach((type, factory) -> {
                var sprites = sprites(class_7923.field_41180.entryOf(type).method_40230().orElseThrow().method_29177());
                mc.field_1713.factories.put(type, factory.create((age, maxAge) -> sprites.get(Math.min(age, maxAge) * (sprites.size() - 1) / Math.max(1, maxAge))));
            });
            // Fabric's extra models come under the "fabric_resource" variant; a missing file is reported and left out.
            for (var plugin : ModelLoadingPlugin.PLUGINS) plugin.onInitializeModelLoader(ids -> {
                for (var id : ids) {
                    var key = new class_1091(id, "fabric_resource");
                    if (asset(id, "models/", ".json") == null) System.err.println("Missing model " + id);
                    else mc.method_1554().models.put(key, new class_1087(key));
                }
            });
            // The armor API draws each set with the geo model and texture its renderer names; a missing file is reported.
            Set<class_2960> armor = new LinkedHashSet<>();
            for (var entry : class_7923.field_41178.entries()) {
                var renderer = ArmorRenderers.get(entry.comp_349());
                if (renderer != null) armor.addAll(List.of(renderer.model, renderer.texture));
            }
            List<class_2960> found = new ArrayList<>();
            for (var id : armor) if (asset(id, "", "") == null) System.err.println("Missing armor file " + id); else found.add(id);
            System.out.println("Client: armor models and textures " + found);
            PlayerAnimationRegistry.load(ClasspathResourceManager.ASSETS);
            // Spell Engine's client: the animations the server sends are played on the client's copy of their player.
            ClientPlayNetworking.registerGlobalReceiver(AnimationHelper.Play.TYPE, (play, context) -> {
                if (mc.field_1687.method_8469(play.playerId()) instanceof class_742 p)
                    p.playSpellAnimation(SpellCast.Animation.RELEASE, new PlayerAnimation(play.animation(), play.speed()), 1);
            });
        }
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(class_742.class, playerRenderer,
                feature -> playerRenderer.features.add((class_3887<class_742, class_591<class_742>>) feature), null);
        player = Server.join(server, name);
        // A new world starts without the last one's particles.
        mc.field_1687 = new class_638();
        mc.field_1713.particles.clear();
        mc.field_1687.mirror(player.method_51469(), player);
        mc.field_1724 = (class_746) mc.field_1687.method_8469(player.method_5628());
        // As on joining a world, the local player is also the camera entity.
        mc.camera = mc.field_1724;
        System.out.println("Client: particle factories " + pending.keySet().stream().map(class_7923.field_41180::entryOf).toList()
                + ", models " + mc.method_1554().models.keySet() + ", player renderer features "
                + playerRenderer.features.stream().map(f -> f.getClass().getSimpleName()).toList());
    }

    public static void main(String[] args) throws IOException {
        var server = Server.start();
        var client = new Client(server, "Player");
        Server.console(server, client.player, client.mc.field_1724, client::tick);
    }

    // One game tick on both sides.
    public void tick() {
        server.tick();
        mc.field_1687.mirror(player.method_51469(), player);
        var sent = player.networkHandler.sent;
        while (received < sent.size()) deliver(sent.get(received++));
        for (var p : mc.field_1687.method_18456()) PlayerAnimationAccess.getPlayerAnimLayer(p).tick();
        mc.field_1713.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
    }

    // The client's players through the player renderer, the particles seen from the player's eyes, and the lines of an
    // open skills screen.
    public record Frame(class_4597.Layers players, Map<class_703, class_4588.Recorder> particles, List<SkillsScreen.Line> screen) {
        public int vertices(Predicate<class_703> which) {
            return particles.entrySet().stream().filter(e -> which.test(e.getKey())).mapToInt(e -> e.getValue().vertices.size()).sum();
        }
    }

    public Frame render() {
        var players = new class_4597.Layers();
        for (var p : mc.field_1687.method_18456()) playerRenderer.method_4215(p, p.method_36454(), 0, new class_4587(), players, 0xf000f0);
        return new Frame(players, mc.field_1713.render(new class_4184(mc.field_1724.method_33571()), 0),
                mc.field_1755 instanceof SkillsScreen screen ? screen.drawContentWithCategory() : List.of());
    }

    // Decodes the bytes as the client's connection would; a payload with no receiver is dropped, and one its receiver
    // fails on is logged and skipped, as the game does.
    @SuppressWarnings("unchecked")
    private static void deliver(class_3244.Sent sent) {
        var type = sent.payload().method_56479();
        var receiver = (ClientPlayNetworking.PlayPayloadHandler<class_8710>) ClientPlayNetworking.RECEIVERS.get(type);
        if (receiver == null) return;
        var buffer = new class_9129(sent.bytes(), class_5455.ALL);
        var payload = PayloadTypeRegistry.playS2C().codec(type.id()).decode(buffer);
        if (buffer.readableBytes() > 0) throw new IllegalStateException("Payload " + type.id() + " left " + buffer.readableBytes() + " bytes unread");
        System.out.println("Client received " + type.id());
        try {
            receiver.receive(payload, CONTEXT);
        } catch (RuntimeException e) {
            System.err.println("Client failed to handle " + type.id() + ": " + e);
        }
    }

    // The sprites named by assets/<ns>/particles/<path>.json, side by side on one atlas strip.
    private static List<class_1058> sprites(class_2960 particle) {
        var json = class_2960.method_60655(particle.method_12836(), "particles/" + particle.method_12832() + ".json");
        try (var in = ClasspathResourceManager.ASSETS.openAsReader(json)) {
            var textures = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("textures");
            List<class_1058> sprites = new ArrayList<>();
            for (int i = 0, n = textures.size(); i < n; i++) {
                var texture = class_2960.method_60654(textures.get(i).getAsString());
                if (asset(texture, "textures/particle/", ".png") == null) throw new FileNotFoundException("Missing particle texture " + texture);
                sprites.add(new class_1058((float) i / n, 0, (float) (i + 1) / n, 1));
            }
            return sprites;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static URL asset(class_2960 id, String folder, String suffix) {
        return Client.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + folder + id.method_12832() + suffix);
    }
}
