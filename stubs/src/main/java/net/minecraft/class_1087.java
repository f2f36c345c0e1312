// Stand-in for Minecraft's BakedModel (class_1087): names the model it was baked for; holds no geometry.
package net.minecraft;

public record class_1087(class_1091 id) {
}
