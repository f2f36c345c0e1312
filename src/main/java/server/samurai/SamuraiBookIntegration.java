/*
 * Builds Spell Engine item stacks: the class book is a spell book filled from the BOOK_POOL tag,
 * and a scroll carries one class skill looked up in the spell registry.
 */
package server.samurai;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7225;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.item.ScrollItem;
import net.spell_engine.item.SpellEngineItems;
import net.spell_engine.item.UniversalSpellBookItem;

// Spell Engine class book and per-skill scrolls.
public final class SamuraiBookIntegration {
    // Class skills that get their own scroll
    public static final List<String> CLASS_SKILLS =
            List.of("issen", "noto", "tenko", "shinto_mekkyaku", "bushido", "full_moon");

    // Spell tag the class book draws its spells from
    public static final class_6862<Spell> BOOK_POOL =
            class_6862.method_40092(SpellRegistry.KEY, Samurai.id("spell_book/samurai"));

    public static class_1799 book() {
        var stack = new class_1799(SpellEngineItems.SPELL_BOOK.method_15332());
        // The book's spells come from the samurai_rpg:spell_book/samurai tag, not from
        // CLASS_SKILLS.
        UniversalSpellBookItem.applyFromTag(stack, BOOK_POOL);
        return stack;
    }

    public static class_1799 scroll(class_7225.class_7874 lookup, String skill) {
        // Skills outside CLASS_SKILLS, such as "parry", throw instead of producing a scroll.
        if (!CLASS_SKILLS.contains(skill)) throw new IllegalArgumentException("Not a Samurai class spell: " + skill);
        var spell = lookup.method_46762(SpellRegistry.KEY)
                .method_46747(class_5321.method_29179(SpellRegistry.KEY, Samurai.id(skill)));
        var stack = new class_1799(SpellEngineItems.SCROLL.method_15332());
        // Each scroll gets its own tag, e.g. "tenko" uses samurai_rpg:spell_scroll/samurai_tenko.
        ScrollItem.applySpell(stack, spell,
                class_6862.method_40092(SpellRegistry.KEY, Samurai.id("spell_scroll/samurai_" + skill)));
        return stack;
    }
}
