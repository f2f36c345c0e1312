// Stand-in for Minecraft's Screen (class_437): what the client shows over the world; the host's frame draws the open one.
package net.minecraft;

public abstract class class_437 {
}
