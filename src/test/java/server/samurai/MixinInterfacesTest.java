package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_2487;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;

class MixinInterfacesTest {
    @Test
    void joinedPlayerCarriesTheMixinMadeInterfaces() {
        var player = Host.join("Mixed");
        // SamuraiPlayerDataMixin: the player's own data, written into its save.
        SamuraiPlayerData.of(player).method_10556("flag", true);
        assertTrue(player.writeNbt(new class_2487()).method_10562("samurai_rpg:data").method_10577("flag"));
        // AttributeRevisionMixin: every update of the player's attribute instance counts.
        var speed = player.method_5996(class_5134.field_23719);
        long before = ((AttributeRevision) speed).samurai$revision();
        speed.setBase(0.2);
        assertEquals(before + 1, ((AttributeRevision) speed).samurai$revision());
    }
}
