// Stand-in for Fabric API's IdentifiableResourceReloadListener.
package net.fabricmc.fabric.api.resource;

import net.minecraft.ResourceReloader;
import net.minecraft.class_2960;

/**
 * The library's getFabricDependencies is absent, so no listener ordering can be declared.
 */
public interface IdentifiableResourceReloadListener extends ResourceReloader {
    class_2960 getFabricId();
}
