// Stand-in for Minecraft's AttributeModifiersComponent (class_9285) with its Builder (class_9286) and Entry (class_9287).
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Only the JSON codec, the builder and the copy-with-modifier method are present here; the game's
 * class also has a packet codec and methods that apply the modifiers for an equipment slot.
 */
public record class_9285(List<class_9285.class_9287> comp_2393, boolean comp_2394) {
    public static final class_9285 EMPTY = new class_9285(List.of(), true);

    // {"modifiers": [{type, id, amount, operation, slot}...], "show_in_tooltip": bool}; a bare list decodes too.
    public static final Codec<class_9285> field_49327 = new Codec<>() {
        public <T> DataResult<T> encode(class_9285 value, DynamicOps<T> ops, T prefix) {
            List<T> entries = new ArrayList<>();
            for (var e : value.comp_2393) {
                Map<String, T> map = new LinkedHashMap<>();
                map.put("type", ops.createString(e.comp_2395.method_40230().orElseThrow().method_29177().toString()));
                map.put("id", ops.createString(e.comp_2396.comp_2447().toString()));
                map.put("amount", ops.createDouble(e.comp_2396.comp_2449()));
                map.put("operation", ops.createString(e.comp_2396.comp_2450().name));
                map.put("slot", ops.createString(e.comp_2397.name));
                entries.add(ops.createMap(map));
            }
            Map<String, T> root = new LinkedHashMap<>();
            root.put("modifiers", ops.createList(entries.stream()));
            root.put("show_in_tooltip", ops.createBoolean(value.comp_2394));
            return DataResult.success(ops.createMap(root));
        }

        public <T> DataResult<Pair<class_9285, T>> decode(DynamicOps<T> ops, T input) {
            try {
                var root = ops.getMapValues(input).result();
                T list = root.map(m -> m.get("modifiers")).orElse(input);
                boolean show = root.map(m -> m.get("show_in_tooltip")).flatMap(v -> ops.getBooleanValue(v).result()).orElse(true);
                var builder = method_57480();
                for (T raw : ops.getStream(list).getOrThrow().toList()) {
                    var entry = ops.getMapValues(raw).getOrThrow();
                    String type = string(ops, entry, "type");
                    var attribute = class_7923.field_41190.method_55841(class_2960.method_60654(type))
                            .orElseThrow(() -> new IllegalArgumentException("Unknown attribute " + type));
                    String operation = string(ops, entry, "operation");
                    String slot = entry.containsKey("slot") ? string(ops, entry, "slot") : "any";
                    double amount = ops.getNumberValue(entry.get("amount")).getOrThrow().doubleValue();
                    builder.method_57487(attribute, new class_1322(class_2960.method_60654(string(ops, entry, "id")), amount, byName(class_1322.class_1323.values(), o -> o.name, operation)),
                            byName(class_9274.values(), s -> s.name, slot));
                }
                return DataResult.success(Pair.of(builder.method_57486().method_58423(show), ops.empty()));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Bad attribute modifiers: " + e.getMessage());
            }
        }
    };

    private static <T> String string(DynamicOps<T> ops, Map<String, T> map, String key) {
        if (!map.containsKey(key)) throw new IllegalArgumentException("Missing " + key);
        return ops.getStringValue(map.get(key)).getOrThrow();
    }

    private static <E> E byName(E[] values, Function<E, String> name, String wanted) {
        for (var value : values) if (name.apply(value).equals(wanted)) return value;
        throw new IllegalArgumentException("Unknown name " + wanted);
    }

    public static class_9286 method_57480() { return new class_9286(); }

    public class_9285 method_58423(boolean showInTooltip) { return new class_9285(comp_2393, showInTooltip); }

    // A copy with the modifier added, replacing any entry with the same attribute and modifier id.
    public class_9285 method_57484(class_6880<class_1320> attribute, class_1322 modifier, class_9274 slot) {
        List<class_9287> entries = new ArrayList<>();
        for (var e : comp_2393) if (!e.comp_2395.equals(attribute) || !e.comp_2396.comp_2447().equals(modifier.comp_2447())) entries.add(e);
        entries.add(new class_9287(attribute, modifier, slot));
        return new class_9285(List.copyOf(entries), comp_2394);
    }

    public record class_9287(class_6880<class_1320> comp_2395, class_1322 comp_2396, class_9274 comp_2397) {}

    public static class class_9286 {
        private final List<class_9287> entries = new ArrayList<>();

        public class_9286 method_57487(class_6880<class_1320> attribute, class_1322 modifier, class_9274 slot) {
            entries.add(new class_9287(attribute, modifier, slot));
            return this;
        }

        public class_9285 method_57486() { return new class_9285(List.copyOf(entries), true); }
    }
}
