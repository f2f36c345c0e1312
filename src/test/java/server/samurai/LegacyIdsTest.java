/*
 * Checks that saves using the old server_samurai namespace load with samurai_rpg ids. This holds
 * both through the binary NBT read and through the data fixer as a save load runs it. Keys and
 * string values are renamed, and the bare katana id becomes diamond_katana. When an old and a new
 * key both exist, the new key's value wins, and data needing no change comes back as the same
 * object.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2519;
import net.minecraft.class_4284;

import org.junit.jupiter.api.Test;

class LegacyIdsTest {
    @Test
    void legacySaveLoadsWithNewIds() throws IOException {
        // The old save holds a renamed key, a bare katana weapon id, and tag list entries in the
        // #tag, mod/ and plain id forms.
        var data = SamuraiPlayerData.of(Host.rejoin("Veteran", Host.nbt("server_samurai:data", Host.nbt("weapon", "server_samurai:katana",
                "server_samurai:kills", Host.nbt("tags", List.of("#server_samurai:katanas", "mod/server_samurai", "server_samurai:oni_katana"))))));
        // The bare old katana id maps to diamond_katana.
        assertEquals(class_2519.method_23256("samurai_rpg:diamond_katana"), data.method_10580("weapon"));
        // Prefixed ids change only their namespace; oni_katana keeps its path.
        assertEquals(Host.nbt("tags", List.of("#samurai_rpg:katanas", "mod/samurai_rpg", "samurai_rpg:oni_katana")), data.method_10580("samurai_rpg:kills"));
    }

    @Test
    void newKeyWinsAndUnchangedDataIsKept() throws IOException {
        // NBT through the binary read, JSON through the data fixer; the new key comes second, then first.
        var read = class_2507.method_10625(new DataInputStream(new ByteArrayInputStream(Host.bytes(
                Host.nbt("server_samurai:a", "old", "samurai_rpg:a", "new", "b", List.of(Host.nbt("id", "samurai_rpg:katana")))))), new class_2505());
        assertEquals(Host.nbt("samurai_rpg:a", "new", "b", List.of(Host.nbt("id", "samurai_rpg:diamond_katana"))), read);
        assertEquals(JsonParser.parseString("{'samurai_rpg:a':'new','b':[{'id':'samurai_rpg:diamond_katana'}]}"),
                fix(JsonParser.parseString("{'samurai_rpg:a':'new','server_samurai:a':'old','b':[{'id':'samurai_rpg:katana'}]}")));
        var nbt = Host.nbt("samurai_rpg:a", List.of("#minecraft:swords"));
        var json = JsonParser.parseString("{'samurai_rpg:a':['#minecraft:swords']}");
        // Input needing no change comes back as the same instance, not a copy.
        assertSame(nbt, fix(nbt));
        assertSame(json, fix(json));
    }

    // Through the data fixer as a save load runs it; the stand-in fixer changes nothing itself.
    private static Object fix(Object value) {
        var fixer = new DataFixer() {
            public <T> Dynamic<T> update(String type, Dynamic<T> input, int version, int newVersion) { return input; }
        };
        return class_4284.PLAYER.method_48129(fixer, new Dynamic<>(null, value), 0, 0).getValue();
    }
}
