// Stand-in for Minecraft's PlayerEntityModel (class_591): the biped part tree of a player, 64x64 texture.
package net.minecraft;

public class class_591<T extends class_1309> implements class_3881 {
    private static final String[] PARTS = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
    final class_630 root;
    // The parts as built, the pose each frame starts from.
    private final class_630 rest = texturedModelData().method_32109();
    public final class_630 field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397;

    public class_591(class_630 root) {
        this.root = root;
        field_3398 = root.method_32086("head");
        field_3394 = root.method_32086("hat");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
    }

    /** Head and hat at the neck, arms at the shoulders, legs at the hips; sizes in pixels. */
    static class_5607 texturedModelData() {
        var data = new class_5609();
        var root = data.method_32111();
        root.method_32117("head", class_5606.method_32108().method_32101(0, 0).method_32097(-4, -8, -4, 8, 8, 8), class_5603.field_27701);
        root.method_32117("hat", class_5606.method_32108().method_32101(32, 0).method_32097(-4.5f, -8.5f, -4.5f, 9, 9, 9), class_5603.field_27701);
        root.method_32117("body", class_5606.method_32108().method_32101(16, 16).method_32097(-4, 0, -2, 8, 12, 4), class_5603.field_27701);
        root.method_32117("right_arm", class_5606.method_32108().method_32101(40, 16).method_32097(-3, -2, -2, 4, 12, 4), new class_5603(-5, 2, 0, 0, 0, 0));
        root.method_32117("left_arm", class_5606.method_32108().method_32101(32, 48).method_32097(-1, -2, -2, 4, 12, 4), new class_5603(5, 2, 0, 0, 0, 0));
        root.method_32117("right_leg", class_5606.method_32108().method_32101(0, 16).method_32097(-2, 0, -2, 4, 12, 4), new class_5603(-1.9f, 12, 0, 0, 0, 0));
        root.method_32117("left_leg", class_5606.method_32108().method_32101(16, 48).method_32097(-2, 0, -2, 4, 12, 4), new class_5603(1.9f, 12, 0, 0, 0, 0));
        return class_5607.method_32110(data, 64, 64);
    }

    /** Vanilla's angles, plainly: each part back at its rest pose; sneaking moves the legs back and down. */
    void pose(boolean sneaking) {
        for (var name : PARTS) root.method_32086(name).method_17138(rest.method_32086(name));
        if (sneaking) for (var leg : new class_630[] {field_3392, field_3397}) leg.method_2851(leg.field_3657, 12.2f, 4);
    }

    public void method_2803(class_1306 arm, class_4587 matrices) {
        (arm == class_1306.field_6182 ? field_27433 : field_3401).method_22703(matrices);
    }

    void render(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        root.method_22699(matrices, vertices, light, overlay, color);
    }
}
