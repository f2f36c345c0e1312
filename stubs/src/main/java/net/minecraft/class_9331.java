// Stand-in for Minecraft's ComponentType (class_9331), with the vanilla item components the stand-in uses.
package net.minecraft;

/**
 * Each type here carries only its id, with no codecs and no registry entry, unlike the game's
 * component types.
 */
public final class class_9331<T> {
    public static final class_9331<Integer> MAX_STACK_SIZE = new class_9331<>("minecraft:max_stack_size");
    public static final class_9331<Integer> MAX_DAMAGE = new class_9331<>("minecraft:max_damage");
    public static final class_9331<class_1814> RARITY = new class_9331<>("minecraft:rarity");
    public static final class_9331<Boolean> FIRE_RESISTANT = new class_9331<>("minecraft:fire_resistant");
    public static final class_9331<class_9285> ATTRIBUTE_MODIFIERS = new class_9331<>("minecraft:attribute_modifiers");

    private final String id;

    public class_9331(String id) { this.id = id; }

    @Override
    public String toString() { return id; }
}
