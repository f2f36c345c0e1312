// Stand-in for Minecraft's SpriteProvider (class_4002): picks a particle's sprite for its age.
package net.minecraft;

public interface class_4002 {
    class_1058 method_18139(int age, int maxAge);
}
