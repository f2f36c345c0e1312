// Stand-in for Minecraft's DamageSource (class_1282): a damage type entry and the attacker.
package net.minecraft;

public class class_1282 {
    private final class_6880<class_8110> type;
    private final class_1297 attacker;

    /**
     * Holds a single entity, with no direct source kept apart from the attacker as Minecraft has.
     */
    public class_1282(class_6880<class_8110> type, class_1297 attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public class_6880<class_8110> type() { return type; }
    public class_1297 method_5529() { return attacker; }
    public boolean method_48789(class_6862<class_8110> tag) { return type.isIn(tag); }
    public boolean method_49708(class_5321<class_8110> key) { return type.method_40230().filter(key::equals).isPresent(); }
}
