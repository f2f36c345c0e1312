// Stand-in for Minecraft's ItemGroup (class_1761) with Builder (class_7913), EntryCollector (class_7914),
// DisplayContext (class_8128) and Entries (class_7704).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Runs the collector into a fresh list on each entries call; unlike Minecraft, duplicate stacks
 * and counts other than 1 are kept rather than rejected.
 */
public class class_1761 {
    final class_2561 name;
    final Supplier<class_1799> icon;
    private final class_7914 collector;

    private class_1761(class_7913 builder) {
        name = builder.name;
        icon = builder.icon;
        collector = builder.collector;
    }

    // Runs the entry collector and returns the stacks it adds, in order.
    public List<class_1799> entries(class_8128 context) {
        List<class_1799> stacks = new ArrayList<>();
        collector.accept(context, stacks::add);
        return stacks;
    }

    public static class class_7913 {
        private class_2561 name;
        private Supplier<class_1799> icon;
        private class_7914 collector = (context, entries) -> {};

        public class_7913 method_47321(class_2561 name) {
            this.name = name;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47317(class_7914 collector) {
            this.collector = collector;
            return this;
        }

        public class_1761 method_47324() { return new class_1761(this); }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 context, class_7704 entries);
    }

    public record class_8128(class_7225.class_7874 comp_1253) {}

    @FunctionalInterface
    public interface class_7704 {
        void method_45420(class_1799 stack);

        default void method_45421(class_1935 item) { method_45420(new class_1799(item)); }
    }
}
