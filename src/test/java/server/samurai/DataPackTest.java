/*
 * Checks on the booted host that the mod's data pack loads in full and that a bad reload leaves
 * the earlier values in place. The first test reruns every server reload listener. It then gathers
 * spell ids from the skill list, six extra spells, and the skill tree definitions in the fallback
 * resource pack, and requires each id to be registered. It also checks the spell book's pool, the
 * scroll tags, the set bonuses, and the Better Combat weapon attributes. The second test loads a
 * test pack through Host.packs and restores the default packs in finally.
 */
package server.samurai;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import net.bettercombat.logic.WeaponRegistry;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_6862;
import net.spell_engine.api.item.set.EquipmentSet;
import net.spell_engine.api.spell.SpellDataComponents;
import net.spell_engine.api.spell.registry.SpellRegistry;

class DataPackTest {
    @Test
    void serverStartLoadsTheDataPack() throws Exception {
        var server = Host.SERVER;
        // Each listener reloads against the server's resource manager; a throw fails the test with
        // that listener's id as the message.
        for (var listener : ResourceManagerHelper.get(class_3264.field_14190).listeners())
            assertDoesNotThrow(() -> listener.reload(server.method_34864()), listener.getFabricId().toString());
        var ids = new ArrayList<class_2960>();
        for (var id : Samurai.SKILLS) ids.add(Samurai.id(id));
        for (var id : List.of("parry_counter", "shinto_heal", "ignite", "berserk", "crimson_moon_set_bonus", "black_oni_set_bonus")) ids.add(Samurai.id(id));
        // Every passive spell the skill tree's nodes grant.
        for (var category : List.of("samurai_class", "samurai_weapon"))
            try (var in = new InputStreamReader(getClass().getResourceAsStream("/resourcepacks/skill_tree_fallback/data/samurai_rpg/puffish_skills/categories/" + category + "/definitions.json"))) {
                // Each definition's first reward holds a spell_ids array, and every id in it must
                // be registered.
                for (var definition : JsonParser.parseReader(in).getAsJsonObject().asMap().values())
                    for (var id : definition.getAsJsonObject().getAsJsonArray("rewards").get(0).getAsJsonObject().getAsJsonArray("spell_ids"))
                        ids.add(class_2960.method_60654(id.getAsString()));
            }
        // The list keeps duplicates, so this total fixes how many spell references are expected;
        // adding or removing a definition changes it.
        assertEquals(43, ids.size());
        for (var id : ids) assertTrue(SpellRegistry.REGISTRY.method_10250(id), id.toString());
        // The book's pool and one scroll tag per class skill.
        assertEquals(SamuraiBookIntegration.CLASS_SKILLS.stream().map(s -> Samurai.ID + ":" + s).collect(Collectors.toSet()),
                Set.copyOf(SamuraiBookIntegration.book().method_57824(SpellDataComponents.SPELL_CONTAINER).spell_ids()));
        // Each class skill's spell must carry its own tag, spell_scroll/samurai_ followed by the
        // skill name.
        for (var skill : SamuraiBookIntegration.CLASS_SKILLS)
            assertTrue(SpellRegistry.REGISTRY.method_55841(Samurai.id(skill)).orElseThrow()
                    .isIn(class_6862.method_40092(SpellRegistry.KEY, Samurai.id("spell_scroll/samurai_" + skill))), skill);
        // The crimson_moon 2-piece bonus carries the critical points; the set bonus spells are named by the sets.
        var crimson = EquipmentSet.REGISTRY.method_10223(Samurai.id("crimson_moon")).bonuses();
        assertEquals(Samurai.id("crimson_moon_critical_points"), crimson.getFirst().attributes().comp_2393().getFirst().comp_2396().comp_2447());
        assertEquals(List.of("samurai_rpg:crimson_moon_set_bonus"), crimson.get(1).spells().spell_ids());
        assertEquals(List.of("samurai_rpg:black_oni_set_bonus"), EquipmentSet.REGISTRY.method_10223(Samurai.id("black_oni")).bonuses().getFirst().spells().spell_ids());
        // Better Combat attacks with every katana.
        for (var katana : KatanaVariants.ALL) assertFalse(WeaponRegistry.getAttributes(new class_1799(katana)).attacks().isEmpty());
        // The practice katana is checked apart from the KatanaVariants.ALL loop.
        assertNotNull(WeaponRegistry.getAttributes(new class_1799(Samurai.PRACTICE)));
    }

    @Test
    void reloadWithABadTreeValueKeepsTheOldValues() {
        // Both values are captured before the bad pack, so identity checks can tell which loaders
        // replaced their values.
        var tree = TreeData.values;
        var combat = CombatData.values;
        try {
            // bad_tree/ overrides nodes.json with sunrise_health 1.5, above a fraction's bound of 1.
            Host.packs("bad_tree/");
            assertSame(tree, TreeData.values);
            // 0.3 is the default data's value, which survives the rejected 1.5.
            assertEquals(0.3, TreeData.v("sunrise_health"));
            // The failed listener is logged and the others still load.
            assertNotSame(combat, CombatData.values);
        } finally {
            Host.packs();
        }
    }
}
