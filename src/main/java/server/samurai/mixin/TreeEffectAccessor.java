/*
 * Exposes a setter that Mixin generates for the field field_5895 of class_1293.
 */
package server.samurai.mixin;

import net.minecraft.class_1293;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1293.class)
public interface TreeEffectAccessor {
	@Accessor("field_5895")
	void samurai$duration(int duration);
}
