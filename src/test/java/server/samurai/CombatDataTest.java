/*
 * Checks that a combat data reload failing its range check throws a parse error naming the bad
 * field. It also checks that the values loaded before the failed reload stay in place.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParseException;

import org.junit.jupiter.api.Test;

class CombatDataTest {
    @Test
    void reloadRejectsOutOfRangeValueAndKeepsOldValues() {
        Host.SERVER.reload();
        var loaded = CombatData.values;
        assertEquals(8, loaded.dashDistance());
        // bad/: dash_distance 65, above the bound of 64.
        var e = assertThrows(JsonParseException.class, () -> Host.reload("samurai_combat", "bad/"));
        assertTrue(e.getMessage().contains("dash_distance"));
        // The same instance, not just equal values, shows that the failed reload replaced nothing.
        assertSame(loaded, CombatData.values);
    }
}
