// Stand-in for Minecraft's AttributeModifierSlot (class_9274); field_49217 is the main hand.
package net.minecraft;

public enum class_9274 {
    /**
     * The game's hand, armor and body groups are missing, so only these seven names exist here.
     */
    ANY("any", null), field_49217("mainhand", class_1304.field_6173), OFFHAND("offhand", class_1304.OFFHAND),
    FEET("feet", class_1304.FEET), LEGS("legs", class_1304.LEGS), CHEST("chest", class_1304.CHEST), HEAD("head", class_1304.HEAD);

    public final String name;
    private final class_1304 slot;

    class_9274(String name, class_1304 slot) {
        this.name = name;
        this.slot = slot;
    }

    public boolean matches(class_1304 slot) { return this.slot == null || this.slot == slot; }

    public static class_9274 method_59524(class_1304 slot) {
        for (var value : values()) if (value.slot == slot) return value;
        throw new IllegalArgumentException("No modifier slot for " + slot);
    }
}
