// Stand-in for Minecraft's TextContent (class_7417); Literal is the plain-string content.
package net.minecraft;

public interface class_7417 {
    String asString();

    record Literal(String text) implements class_7417 {
        public String asString() { return text; }
    }
}
