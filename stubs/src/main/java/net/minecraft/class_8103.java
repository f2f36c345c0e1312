// Stand-in for Minecraft's DamageTypeTags (class_8103): only the tags samurai_rpg names (members go in class_6880.class_6883.tags).
package net.minecraft;

public final class class_8103 {
    private class_8103() {}

    // field_42242's vanilla id is not known from the mod; it is named after its field.
    public static final class_6862<class_8110> field_42242 = class_6862.method_40092(class_7924.DAMAGE_TYPE, class_2960.method_60656("field_42242"));
    public static final class_6862<class_8110> field_42246 = class_6862.method_40092(class_7924.DAMAGE_TYPE, class_2960.method_60656("is_fire"));
}
