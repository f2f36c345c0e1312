// Stand-in for Minecraft's ToolMaterials (class_1834): only the tiers samurai_rpg names (durability, attack damage bonus).
package net.minecraft;

public enum class_1834 implements class_1832 {
    field_8927(131, 1), field_8923(250, 2), field_8929(32, 0), field_8930(1561, 3), field_22033(2031, 4);

    private final int durability;
    private final float attackDamage;

    class_1834(int durability, float attackDamage) {
        this.durability = durability;
        this.attackDamage = attackDamage;
    }

    public int method_8025() { return durability; }
    public float attackDamage() { return attackDamage; }
}
