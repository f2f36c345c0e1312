// Stand-in for Minecraft's RegistryEntry (class_6880) and its Reference (class_6883).
package net.minecraft;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public interface class_6880<T> {
    T comp_349();
    boolean method_40226(class_2960 id);
    Optional<class_5321<T>> method_40230();
    boolean isIn(class_6862<T> tag);

    class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;
        // Tags this entry belongs to; filled by whoever loads tags.
        public final Set<class_6862<T>> tags = new HashSet<>();

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public T comp_349() { return value; }
        public boolean method_40226(class_2960 id) { return key.value().equals(id); }
        public Optional<class_5321<T>> method_40230() { return Optional.of(key); }
        /**
         * Tags that were never filled just give false here, while Minecraft's Reference throws
         * while its tags are unbound.
         */
        public boolean isIn(class_6862<T> tag) { return tags.contains(tag); }

        @Override
        public String toString() { return "Reference{" + key.value() + "}"; }
    }
}
