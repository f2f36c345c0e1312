// Stand-in for Minecraft's Formatting (class_124): only the constants samurai_rpg names.
package net.minecraft;

public enum class_124 {
    field_1061, field_1063, field_1065, field_1078, field_1080
}
