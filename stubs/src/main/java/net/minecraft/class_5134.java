// Stand-in for Minecraft's EntityAttributes (class_5134), registered in class_7923.field_41190.
package net.minecraft;

public final class class_5134 {
    private class_5134() {}

    public static final class_6880<class_1320> field_23721 = register("generic.attack_damage", 2, 0, 2048);
    public static final class_6880<class_1320> field_23723 = register("generic.attack_speed", 4, 0, 1024);
    public static final class_6880<class_1320> field_23719 = register("generic.movement_speed", 0.7, 0, 1024);
    public static final class_6880<class_1320> field_23724 = register("generic.armor", 0, 0, 30);
    public static final class_6880<class_1320> field_23725 = register("generic.armor_toughness", 0, 0, 20);
    public static final class_6880<class_1320> field_23718 = register("generic.knockback_resistance", 0, 0, 1);
    public static final class_6880<class_1320> field_45124 = register("generic.max_absorption", 0, 0, 2048);
    public static final class_6880<class_1320> field_51584 = register("player.sneaking_speed", 0.3, 0, 1);
    public static final class_6880<class_1320> MAX_HEALTH = register("generic.max_health", 20, 1, 1024);
    public static final class_6880<class_1320> ENTITY_INTERACTION_RANGE = register("player.entity_interaction_range", 3, 0, 64);

    /**
     * Only these ten attributes are registered here, and none is marked as tracked (synced to
     * clients) as several of Minecraft's are.
     */
    private static class_6880<class_1320> register(String id, double fallback, double min, double max) {
        return class_2378.method_47985(class_7923.field_41190, class_2960.method_60656(id), new class_1320("attribute.name." + id, fallback, min, max));
    }
}
