// Stand-in for Spell Engine's EquipmentSet: set bonuses granted for wearing enough pieces.
package net.spell_engine.api.item.set;

import com.mojang.serialization.Codec;

import net.minecraft.class_9285;
import net.spell_engine.api.spell.container.SpellContainer;

public final class EquipmentSet {
    // attributes and spells are each optional (null).
    public record Bonus(int requiredPieceCount, class_9285 attributes, SpellContainer spells) {
        // Codec for the "attributes" part of a bonus in set JSON (OptionalSetAttributesMixin wraps this read).
        public static Codec<class_9285> attributesCodec() {
            return class_9285.field_49327;
        }
    }
}
