// Stand-in for Minecraft's ModelIdentifier (class_1091): a model id with its variant.
package net.minecraft;

public record class_1091(class_2960 comp_2875, String variant) {
}
