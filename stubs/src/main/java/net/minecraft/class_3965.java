// Stand-in for Minecraft's BlockHitResult (class_3965).
package net.minecraft;

/**
 * Keeps only the hit point and a missed flag, unlike Minecraft's, which also records the hit side
 * and block.
 */
public class class_3965 {
    private final class_243 pos;
    public final boolean missed;

    public class_3965(class_243 pos, boolean missed) {
        this.pos = pos;
        this.missed = missed;
    }

    public class_243 method_17784() { return pos; }
}
