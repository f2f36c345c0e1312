// Stand-in for Minecraft's Identifier (class_2960): a "namespace:path" value.
package net.minecraft;

import java.util.regex.Pattern;

public final class class_2960 {
    // Compiled once: String.matches would compile them again for every id made.
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+"), PATH = Pattern.compile("[a-z0-9_./-]+");
    private final String namespace, path;

    private class_2960(String namespace, String path) {
        // Throws IllegalArgumentException where Minecraft throws its own
        // InvalidIdentifierException.
        if (!NAMESPACE.matcher(namespace).matches()) throw new IllegalArgumentException("Invalid namespace in identifier: " + namespace + ":" + path);
        if (!PATH.matcher(path).matches()) throw new IllegalArgumentException("Invalid path in identifier: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }
    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }

    /**
     * An empty namespace, as in ":stone", throws here; Minecraft falls back to minecraft.
     */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? method_60656(id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    public String method_12836() { return namespace; }
    public String method_12832() { return path; }

    @Override
    public boolean equals(Object o) { return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path); }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }
}
