// Stand-in for Minecraft's FeatureRendererContext (class_3883): the renderer that owns the model.
package net.minecraft;

public interface class_3883<T extends class_1297, M> {
    M method_4038();
}
