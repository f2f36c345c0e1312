// Stand-in for Minecraft's MinecraftClient (class_310): the one client and the state the mod reads from it.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_638 field_1687;
    public class_746 field_1724;
    public final class_702 field_1713 = new class_702();
    public final class_315 field_1690 = new class_315();
    public class_1297 camera;
    // The open screen, or null.
    public class_437 field_1755;
    public boolean paused;
    private final class_1092 models = new class_1092();
    private final class_918 itemRenderer = new class_918();

    private class_310() {
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1297 method_1560() {
        return camera;
    }

    public boolean method_1493() {
        return paused;
    }

    public class_1092 method_1554() {
        return models;
    }

    public class_918 method_1480() {
        return itemRenderer;
    }
}
