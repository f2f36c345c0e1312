// Stand-in for Puffish Skills' Problem: why a config could not be loaded.
package net.puffish.skillsmod.api.util;

public record Problem(String message) {
    @Override
    public String toString() {
        return message;
    }
}
