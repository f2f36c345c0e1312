// Stand-in for Minecraft's World (class_1937): entities, time, border and solid full-cube blocks.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Holds entities in a list and solid blocks as positions; tick advances time, ticks a snapshot of
 * the entities so they may spawn or leave meanwhile, then drops removed ones.
 */
public abstract class class_1937 {
    public final boolean field_9236;
    protected final List<class_1297> entities = new ArrayList<>();
    private final class_2784 border = new class_2784();
    protected long time;
    // Positions of solid full-cube blocks; everything else is air.
    public final Set<class_2338> blocks = new HashSet<>();

    protected class_1937(boolean client) { field_9236 = client; }

    public long method_8510() { return time; }
    public class_2784 method_8621() { return border; }

    public void spawn(class_1297 entity) { entities.add(entity); }
    public void removeEntity(class_1297 entity) { entities.remove(entity); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (var e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.method_5829().method_994(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public class_1297 method_8469(int id) {
        for (var e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    // Traces the segment to the first block it enters; a miss ends at the segment's end.
    public class_3965 method_17742(class_3959 context) {
        class_243 hit = null;
        for (var pos : blocks) {
            var at = box(pos).method_992(context.start, context.end).orElse(null);
            if (at != null && (hit == null || context.start.method_1022(at) < context.start.method_1022(hit))) hit = at;
        }
        return hit == null ? new class_3965(context.end, true) : new class_3965(hit, false);
    }

    /**
     * Unlike Minecraft, entities and the world border never block this check.
     */
    public boolean method_8587(class_1297 entity, class_238 box) { return !method_20812(entity, box).iterator().hasNext(); }

    // The boxes of the blocks that box overlaps.
    public Iterable<class_238> method_20812(class_1297 entity, class_238 box) {
        return blocks.stream().map(class_1937::box).filter(b -> b.method_994(box)).toList();
    }

    private static class_238 box(class_2338 pos) { return new class_238(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1); }

    // Nothing here hears sounds.
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {}
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}

    public void tick() {
        time++;
        for (var e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(class_1297::isRemoved);
    }
}
