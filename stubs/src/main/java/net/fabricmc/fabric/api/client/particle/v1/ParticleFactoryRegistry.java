// Stand-in for Fabric API's ParticleFactoryRegistry: pending factories by particle type, built by the host.
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_707;

public interface ParticleFactoryRegistry {
    static ParticleFactoryRegistry getInstance() {
        return Pending.INSTANCE;
    }

    <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory);

    @FunctionalInterface
    interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider sprites);
    }

    final class Pending implements ParticleFactoryRegistry {
        static final Pending INSTANCE = new Pending();
        public final Map<class_2396<?>, PendingParticleFactory<?>> factories = new LinkedHashMap<>();

        /**
         * Only stores the factory for the host; Fabric also offers an overload taking a plain
         * factory.
         */
        public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory) {
            factories.put(type, factory);
        }
    }
}
