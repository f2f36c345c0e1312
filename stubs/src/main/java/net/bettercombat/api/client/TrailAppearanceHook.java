// Stand-in for Better Combat's client hook that lets other mods change the look of a weapon's slash trail.
package net.bettercombat.api.client;

import java.util.ArrayList;
import java.util.List;

import net.bettercombat.api.fx.TrailAppearance;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public interface TrailAppearanceHook {
    List<TrailAppearanceHook> HOOKS = new ArrayList<>();

    TrailAppearance apply(class_1657 player, class_1799 stack, TrailAppearance appearance);

    static void register(TrailAppearanceHook hook) {
        HOOKS.add(hook);
    }

    static TrailAppearance resolve(class_1657 player, class_1799 stack, TrailAppearance appearance) {
        for (var hook : HOOKS) appearance = hook.apply(player, stack, appearance);
        return appearance;
    }
}
