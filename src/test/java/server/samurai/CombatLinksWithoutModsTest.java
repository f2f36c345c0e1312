/*
 * Runs in a JVM without Critical Strike and checks that loading the crimson_moon set drops its
 * reserved critical entry, which leaves the first bonus with no attributes.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import net.spell_engine.api.item.set.EquipmentSet;

import org.junit.jupiter.api.Test;

class CombatLinksWithoutModsTest {
    @Test
    void withoutCriticalStrikeTheCrimsonMoonCriticalEntryIsDroppedAtLoad() {
        Host.SERVER.reload();
        var bonus = EquipmentSet.REGISTRY.method_10223(Samurai.id("crimson_moon")).bonuses().getFirst();
        assertTrue(bonus.attributes().comp_2393().isEmpty());
    }
}
