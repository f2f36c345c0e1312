// Stand-in for Minecraft's CommandRegistryAccess (class_7157): handed to command callbacks; carries nothing here.
package net.minecraft;

public final class class_7157 {
}
