// Stand-in for Minecraft's Rarity (class_1814): only the constants samurai_rpg names.
package net.minecraft;

public enum class_1814 {
    field_8903, field_8904
}
