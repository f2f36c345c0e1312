// Stand-in for Spell Engine's SpellEngineItems: the spell book and scroll items, registered on first use.
package net.spell_engine.item;

import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class SpellEngineItems {
    public static final Entry SPELL_BOOK = new Entry("spell_book", () -> new UniversalSpellBookItem(new class_1792.class_1793().method_7889(1)));
    public static final Entry SCROLL = new Entry("scroll", () -> new ScrollItem(new class_1792.class_1793()));

    public static final class Entry {
        private final String name;
        private final Supplier<class_1792> factory;
        private class_1792 item;

        Entry(String name, Supplier<class_1792> factory) {
            this.name = name;
            this.factory = factory;
        }

        public synchronized class_1792 method_15332() {
            if (item == null)
                item = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("spell_engine", name), factory.get());
            return item;
        }
    }
}
