// Stand-in for Minecraft's ParticleManager (class_702): keeps, ticks and draws the live particles.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_702 {
    public final List<class_703> particles = new ArrayList<>();
    // The factories built from the mod's pending ones, by particle type.
    public final Map<class_2396<?>, class_707<?>> factories = new HashMap<>();

    public void method_3058(class_703 particle) {
        particles.add(particle);
    }

    /** A particle may end others while ticking, so the pass runs over a copy and skips the dead. */
    public void tick() {
        for (var particle : List.copyOf(particles)) if (particle.isAlive()) particle.method_3070();
        particles.removeIf(particle -> !particle.isAlive());
    }

    /** Draws every live particle, each into its own recording consumer so what each one drew can be counted. */
    public Map<class_703, class_4588.Recorder> render(class_4184 camera, float tickDelta) {
        Map<class_703, class_4588.Recorder> drawn = new LinkedHashMap<>();
        for (var particle : particles) particle.method_3074(drawn.computeIfAbsent(particle, p -> new class_4588.Recorder()), camera, tickDelta);
        return drawn;
    }
}
