// Stand-in helper for Minecraft's resource reloader: something the host runs against a class_3300 on (re)load.
package net.minecraft;

public interface ResourceReloader {
    void reload(class_3300 manager);
}
