// Stand-in for Minecraft's SpriteBillboardParticle (class_4003): a particle that carries a sprite.
package net.minecraft;

public abstract class class_4003 extends class_703 {
    protected class_1058 field_17886;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public void method_18140(class_4002 sprites) {
        field_17886 = sprites.method_18139(field_3866, field_3847);
    }
}
