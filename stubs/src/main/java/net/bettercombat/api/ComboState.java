// Stand-in for Better Combat's combo position: current is 1-based, total is the weapon's attack count.
package net.bettercombat.api;

public record ComboState(int current, int total) {
}
