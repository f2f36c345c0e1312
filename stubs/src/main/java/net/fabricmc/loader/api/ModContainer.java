// Stand-in for Fabric Loader's ModContainer: a loaded mod, known by its id.
package net.fabricmc.loader.api;

public interface ModContainer {
    String id();
}
