// Stand-in for Minecraft's ModelTransformationMode (class_811): the third-person hand modes.
package net.minecraft;

public enum class_811 {
    field_4320,
    field_4323
}
