// Stand-in for Better Combat's TrailAppearance: colours of a slash trail's two layers (either may be null).
package net.bettercombat.api.fx;

public class TrailAppearance {
    public final Part primary;
    public final Part secondary;

    public TrailAppearance(Part primary, Part secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public record Part(long color_rgba, boolean glow) {
    }
}
