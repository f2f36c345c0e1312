// Stand-in for Puffish Skills' client start: receives the category the server shows and opens its skills screen.
package net.puffish.skillsmod.client;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.puffish.skillsmod.client.config.skill.ClientSkillConnectionConfig;
import net.puffish.skillsmod.client.gui.SkillsScreen;
import net.puffish.skillsmod.config.skill.SkillConnectionConfig;
import net.puffish.skillsmod.server.network.packets.out.ShowCategoryOutPacket;

public class SkillsClientMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(ShowCategoryOutPacket.ID, (packet, context) -> class_310.method_1551().field_1755 =
                new SkillsScreen(client(packet.category().normalConnections()), client(packet.category().exclusiveConnections())));
    }

    private static List<ClientSkillConnectionConfig> client(List<SkillConnectionConfig> connections) {
        return connections.stream().map(c -> new ClientSkillConnectionConfig(c.skillAId(), c.skillBId(), c.bidirectional())).toList();
    }
}
