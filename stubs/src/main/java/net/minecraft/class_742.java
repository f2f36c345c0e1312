// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player as the client sees it.
package net.minecraft;

public class class_742 extends class_1657
        implements net.spell_engine.client.animation.AnimatablePlayer, dev.kosmx.playerAnim.impl.IAnimatedPlayer {
    public class_742(class_638 world, String name) {
        super(world, name);
    }
}
