// Stand-in for Better Combat's combo position: current is 1-based.
package net.bettercombat.api;

public record ComboState(int current) {
}
