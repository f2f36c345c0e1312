// Stand-in for Minecraft's TooltipType (class_1836): passed to tooltip builders.
package net.minecraft;

public interface class_1836 {
}
