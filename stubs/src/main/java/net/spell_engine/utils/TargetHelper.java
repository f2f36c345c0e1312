// Stand-in for Spell Engine's TargetHelper: picks the entity along the caster's line of sight.
package net.spell_engine.utils;

import java.util.function.Predicate;

import net.minecraft.class_1297;

public final class TargetHelper {
    // Nearest entity whose box the look ray crosses within range; blocks do not stop the ray yet.
    public static class_1297 targetFromRaycast(class_1297 caster, float range, Predicate<class_1297> predicate) {
        var start = caster.method_33571();
        var reach = caster.method_5720().method_1021(range);
        var end = start.method_1019(reach);
        class_1297 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (var entity : caster.method_37908().method_8390(class_1297.class, caster.method_5829().method_18804(reach).method_1014(1),
                e -> e != caster && predicate.test(e))) {
            var hit = entity.method_5829().method_992(start, end);
            if (hit.isPresent() && start.method_1022(hit.get()) < bestDistance) {
                best = entity;
                bestDistance = start.method_1022(hit.get());
            }
        }
        return best;
    }
}
