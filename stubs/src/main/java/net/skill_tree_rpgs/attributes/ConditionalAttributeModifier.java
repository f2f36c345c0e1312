// Stand-in for Skill Tree RPGs' ConditionalAttributeModifier: an attribute modifier that applies only under a condition.
package net.skill_tree_rpgs.attributes;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_6880;

public record ConditionalAttributeModifier(class_6880<class_1320> attribute, class_1322 modifier, Condition condition) {
    public interface Condition {
        // Shown above the modifier in descriptions.
        String translationKey();
    }
}
