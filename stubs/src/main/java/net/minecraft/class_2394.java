// Stand-in for Minecraft's ParticleEffect (class_2394): what a world spawns.
package net.minecraft;

public interface class_2394 {
}
