// Stand-in for Minecraft's Profiler (class_3695): passed along to reloaders; the stand-in profiles nothing.
package net.minecraft;

public interface class_3695 {
    class_3695 NONE = new class_3695() {};
}
