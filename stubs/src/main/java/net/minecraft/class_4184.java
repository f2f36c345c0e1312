// Stand-in for Minecraft's Camera (class_4184): the eye position particles are drawn relative to.
package net.minecraft;

public class class_4184 {
    private final class_243 position;

    public class_4184(class_243 position) {
        this.position = position;
    }

    public class_243 method_19326() {
        return position;
    }
}
