// Stand-in for Minecraft's NbtSizeTracker (class_2505): passed to NBT reads; the stand-in sets no limit.
package net.minecraft;

public class class_2505 {
}
