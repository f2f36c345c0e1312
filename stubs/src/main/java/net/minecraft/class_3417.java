// Stand-in for Minecraft's SoundEvents (class_3417): only the sounds samurai_rpg names, registered in
// class_7923.field_41172 under ids made from their field names (their vanilla ids are not known from the mod).
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_6880<class_3414> field_14862 = entry("field_14862");
    public static final class_6880<class_3414> field_15191 = entry("field_15191");
    public static final class_3414 field_14706 = entry("field_14706").comp_349();
    public static final class_3414 field_14840 = entry("field_14840").comp_349();
    public static final class_3414 field_14927 = entry("field_14927").comp_349();
    public static final class_3414 field_26980 = entry("field_26980").comp_349();
    public static final class_3414 field_14891 = entry("field_14891").comp_349();
    public static final class_3414 field_15013 = entry("field_15013").comp_349();

    private static class_6880<class_3414> entry(String name) {
        var id = class_2960.method_60656(name);
        return class_2378.method_47985(class_7923.field_41172, id, new class_3414(id));
    }
}
