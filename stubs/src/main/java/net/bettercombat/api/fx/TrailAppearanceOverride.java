// Stand-in for Better Combat's client hook that lets other mods change the look of a weapon's slash trail.
package net.bettercombat.api.fx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

@FunctionalInterface
public interface TrailAppearanceOverride {
    List<TrailAppearanceOverride> OVERRIDES = new ArrayList<>();

    // A null result leaves the resolved appearance as it is.
    TrailAppearance override(class_1657 attacker, class_1799 stack, TrailAppearance resolved);

    static void register(TrailAppearanceOverride override) {
        OVERRIDES.add(override);
    }

    static TrailAppearance apply(class_1657 attacker, class_1799 stack, TrailAppearance resolved) {
        if (resolved == null) return null;
        for (var override : OVERRIDES) {
            var result = override.override(attacker, stack, resolved);
            if (result != null) resolved = result;
        }
        return resolved;
    }
}
