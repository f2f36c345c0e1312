// Stand-in for Minecraft's DamageTracker (class_1283): nothing here reads the damage taken, so it keeps none.
package net.minecraft;

public class class_1283 {
}
