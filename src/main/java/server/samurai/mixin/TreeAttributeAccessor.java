/*
 * Exposes the attribute, value and operation fields of the skills library's AttributeReward as
 * Mixin accessors, so mod code can cast a reward to this interface and read them. @Pseudo lets the
 * mixin be skipped when the class is absent.
 */
package server.samurai.mixin;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

@Pseudo
@Mixin(targets = "net/puffish/skillsmod/reward/builtin/AttributeReward", remap = false)
public interface TreeAttributeAccessor {
    @Accessor("attribute") class_6880<class_1320> samurai$attribute();
    @Accessor("value") float samurai$value();
    @Accessor("operation") class_1322.class_1323 samurai$operation();
}
