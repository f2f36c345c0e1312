// Stand-in for Minecraft's DamageSources (class_8109): builds damage sources over a damage type registry.
package net.minecraft;

public class class_8109 {
    public static final class_8109 INSTANCE = new class_8109();
    private static final class_2378<class_8110> TYPES = new class_2378<>(class_7924.DAMAGE_TYPE);

    public class_1282 method_48802(class_1657 attacker) { return create(class_8111.field_42320, attacker); }

    // A source of the given type (registered on first use) caused by attacker (nullable).
    public synchronized class_1282 create(class_5321<class_8110> type, class_1297 attacker) {
        var entry = TYPES.method_55841(type.value()).orElseGet(() ->
                class_2378.method_47985(TYPES, type.value(), new class_8110(type.value().method_12832())));
        return new class_1282(entry, attacker);
    }
}
