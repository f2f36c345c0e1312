/*
 * Predicts which entity a melee samurai skill cast would hit, for drawing a target preview. Each
 * of issen, tenko and full_moon gathers candidates its own way: a dash sweep, a thrust ray, or a
 * horizontal cone. All candidates pass valid() and need line of sight. A final raycast then
 * narrows the set to at most one entity.
 */
package server.samurai.client;

import java.util.HashSet;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_238;
import net.minecraft.class_3959;
import net.minecraft.class_746;
import net.spell_engine.internals.SpellModifiers;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.target.EntityRelations;
import net.spell_engine.internals.target.SpellTarget;
import net.spell_engine.utils.TargetHelper;

import server.samurai.CombatCompat;
import server.samurai.CombatData;
import server.samurai.TreeCombat;

/** Samurai-specific target preview for melee skill casts. */
public final class SamuraiAimPreview {
    /** Whether the cast is one of the samurai skills that gets an aim preview. */
    public static boolean owns(SpellCast.Process process) {
        // Both the namespace and the path must match; a null process is never owned.
        return process != null && process.id().method_12836().equals("samurai_rpg")
                && switch (process.id().method_12832()) {
            case "issen", "tenko", "full_moon" -> true;
            default -> false;
        };
    }

    /**
     * A target must be another living, non-spectator, non-class_1531 entity that spell-engine
     * relations allow harmful area actions against and that passes the three further checks below.
     */
    static boolean valid(class_746 player, class_1309 entity) {
        return entity != player
                && entity.method_5805()
                && !entity.method_7325()
                && !(entity instanceof class_1531)
                && EntityRelations.actionAllowed(SpellTarget.FocusMode.AREA, SpellTarget.Intent.HARMFUL, player, entity)
                && EntityRelations.allowedToHurt(player, entity)
                && !entity.method_5756(player)
                && !entity.method_5655();
    }

    public static List<class_1297> targets(class_746 player, SpellCast.Process process) {
        // An empty list comes back when the player cannot attack, when the method_6047 stack is
        // not melee or not the casting item, or once the cast has run its full length.
        if (!player.method_5805()
                || player.method_7325()
                || !CombatCompat.melee(player.method_6047())
                || player.method_6047().method_7909() != process.item()
                || process.spellCastTicksSoFar(player.method_37908().method_8510()) >= process.length()) return List.of();
        // Reach is clamped to the range 0.5 to 16.
        double reach = Math.max(0.5, Math.min(16, CombatCompat.reach(player)));
        // range_add from every modifier that applies to this spell is summed.
        double addedRange = SpellModifiers.of(player, process.spell()).stream()
                .mapToDouble(modifier -> modifier.range_add)
                .sum();
        var eye = player.method_33571();
        var look = player.method_5720();
        var horizontal = look.method_18805(1, 0, 1).method_1029();
        var targets = new HashSet<class_1309>();
        switch (process.id().method_12832()) {
            case "issen" -> {
                // The predicted dash length grows with cast progress. For example, dashDistance 8
                // at tick 10 of 20 gives 4.
                double full = CombatData.values.dashDistance() + addedRange;
                double elapsed = process.spellCastTicksSoFar(player.method_37908().method_8510())
                        / (double) Math.max(1, process.length());
                double distance = full * Math.clamp(elapsed, 0, 1);
                // Candidates come from the player's box stretched along the horizontal dash and
                // grown by 0.8, 0.3 and 0.8, which matches the per-step impact box below.
                var path = player.method_37908().method_8390(class_1309.class, player.method_5829()
                                .method_18804(horizontal.method_1021(distance + 0.001))
                                .method_1009(0.8, 0.3, 0.8),
                        entity -> valid(player, entity));
                var visible = new HashSet<class_1309>();
                var blocked = new HashSet<class_1309>();
                // The player box is stepped forward 0.2 at a time, and the sweep stops at the
                // first step that is outside the border or collides, so targets past an obstacle
                // are not shown.
                for (double travelled = 0; travelled <= distance + 0.001; travelled += 0.2) {
                    var cross = player.method_5829().method_997(horizontal.method_1021(travelled));
                    if (!player.method_37908().method_8621().method_11966(cross)
                            || !player.method_37908().method_8587(player, cross)) break;
                    var impact = cross.method_1009(0.8, 0.3, 0.8);
                    for (var entity : path) {
                        if (targets.contains(entity) || !entity.method_5829().method_994(impact)) continue;
                        if (blocked.contains(entity)) continue;
                        // Line of sight is tested at most once per entity; the visible and blocked
                        // sets remember the result across later steps.
                        if (visible.contains(entity) || player.method_6057(entity)) {
                            visible.add(entity);
                            targets.add(entity);
                        } else blocked.add(entity);
                    }
                }
            }
            case "tenko" -> {
                double range = reach * CombatData.values.thrustReach() + addedRange;
                // The thrust ends at the first block hit along the look ray, or at full range if
                // nothing is hit.
                var thrust = player.method_37908().method_17742(new class_3959(
                        eye,
                        eye.method_1019(look.method_1021(range)),
                        class_3959.class_3960.field_17558,
                        class_3959.class_242.field_1348,
                        player
                )).method_17784();
                var candidates = player.method_37908().method_8390(class_1309.class,
                        new class_238(eye, thrust).method_1014(0.45), entity -> valid(player, entity));
                for (var entity : candidates) {
                    // An entity counts only if the segment from the eye to the thrust end crosses
                    // its box grown by 0.3.
                    if (entity.method_5829().method_1014(0.3).method_992(eye, thrust).isPresent()
                            && player.method_6057(entity)) targets.add(entity);
                }
            }
            case "full_moon" -> {
                // TreeCombat.moon scales the whole range, including addedRange.
                double range = (reach * CombatData.values.moonReach() + addedRange) * TreeCombat.moon(player);
                double halfAngle = CombatData.values.moonAngle() * 0.5;
                for (var entity : player.method_37908().method_8390(class_1309.class,
                        player.method_5829().method_1009(range, 2, range),
                        target -> valid(player, target))) {
                    var planar = entity.method_19538().method_1020(player.method_19538()).method_18805(1, 0, 1);
                    // An entity almost directly above or below the player counts as inside the
                    // cone. For example, a moonAngle of 90 accepts directions within 45°, where
                    // the dot product is at least about .707.
                    boolean inCone = planar.method_1027() < 1.0E-6 || horizontal.method_1026(planar.method_1029())
                            >= Math.cos(Math.toRadians(halfAngle)) - 1.0E-7;
                    // Half the entity's width is added to the range, so an entity whose centre
                    // lies just past the range still counts.
                    if (player.method_19538().method_1022(entity.method_19538()) <= range + entity.method_17681() * 0.5
                            && inCone && player.method_6057(entity)) targets.add(entity);
                }
            }
            default -> {
                // Any other skill id gets no preview.
                return List.of();
            }
        }
        if (targets.isEmpty()) return List.of();
        // The ray length is at least 1 and reaches past the farthest target's centre by three
        // times its box method_995 value plus 1, so every gathered target lies within it.
        double rayDistance = 1;
        for (var target : targets) {
            var box = target.method_5829();
            rayDistance = Math.max(rayDistance, eye.method_1022(box.method_1005()) + box.method_995() * 3 + 1);
        }
        var hit = TargetHelper.targetFromRaycast(player, (float) rayDistance, targets::contains);
        // Only the raycast hit is returned, and only when it is one of the gathered targets, so
        // the preview shows at most one entity.
        return hit == null ? List.of() : List.of(hit);
    }
}
