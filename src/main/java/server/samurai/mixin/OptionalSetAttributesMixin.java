package server.samurai.mixin;

import com.mojang.serialization.Codec;

import net.minecraft.class_9285;
import net.spell_engine.api.item.set.EquipmentSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import server.samurai.CriticalCompat;

/**
 * Lets {@link CriticalCompat} wrap the attribute codec used by equipment set bonuses,
 * so the Critical entry can be optional.
 */
@Mixin(EquipmentSet.Bonus.class)
public abstract class OptionalSetAttributesMixin {
    /**
     * method = "*" redirects every read of field_49327 in any Bonus method, so all of them get the
     * wrapped codec.
     */
    @Redirect(method = "*", at = @At(value = "FIELD", target = "Lnet/minecraft/class_9285;field_49327:Lcom/mojang/serialization/Codec;"))
    private static Codec<class_9285> samurai$optionalCriticalEntry() {
        // setAttributes is called on each read, with the field's own codec as input.
        return CriticalCompat.setAttributes(class_9285.field_49327);
    }
}
