/*
 * Holds two keyframe tables for the base and tip of a blade sweep in the player's local frame and
 * turns them into world points. at samples a table at a time in seconds by linear interpolation.
 * world rotates the sampled local point by the player's yaw and places it at an origin. Both
 * tables have 19 frames, so sampling both at one time gives a matching base and tip.
 */
package server.samurai;

import net.minecraft.class_243;

public final class ParryPath {
    /**
     * Keyframes per second: frame i lies at i / 130 s, so the 19 frames span 18 / 130 ≈ 0.138 s.
     */
    public static final double FPS = 130;
    /**
     * Local offsets from the feet, where y is up and, as world shows, z points along the facing
     * direction; entry i pairs with TIP entry i.
     */
    public static final class_243[] BASE = {
        new class_243(-0.24246061, 0.777679181, 0.203206958),
        new class_243(-0.232398365, 0.797554434, 0.506422278),
        new class_243(-0.182617312, 0.807511369, 0.690500792),
        new class_243(-0.072048448, 0.883391055, 0.856717526),
        new class_243(-0.005158814, 0.867044255, 0.95191087),
        new class_243(0.072913092, 0.929469741, 0.990985107),
        new class_243(0.138741958, 0.987077507, 1.021219365),
        new class_243(0.192038584, 1.038234954, 1.044445409),
        new class_243(0.232836268, 1.081448369, 1.062611414),
        new class_243(0.306874815, 1.130957266, 1.058574518),
        new class_243(0.36910881, 1.170047598, 1.052766459),
        new class_243(0.441082377, 1.218692055, 1.045227556),
        new class_243(0.503380769, 1.255226501, 1.039593275),
        new class_243(0.681477715, 1.329403504, 0.97598959),
        new class_243(0.838536515, 1.381045954, 0.934358858),
        new class_243(0.895975359, 1.597364193, 0.868809481),
        new class_243(0.947899838, 1.791181005, 0.83420035),
        new class_243(0.919452703, 1.839847457, 0.692958728),
        new class_243(0.900599035, 1.870045074, 0.58469472),
    };
    public static final class_243[] TIP = {
        new class_243(-0.364576997, 0.581376824, -0.818616952),
        new class_243(-0.698721187, 0.275666735, -0.273159267),
        new class_243(-0.916794241, 0.142894322, 0.348682785),
        new class_243(-0.923268263, 0.297365372, 1.028676406),
        new class_243(-0.791109135, 0.559726833, 1.572724230),
        new class_243(-0.627288490, 0.614250596, 1.703674217),
        new class_243(-0.467504800, 0.677340346, 1.817522631),
        new class_243(-0.313983569, 0.747294522, 1.914426085),
        new class_243(-0.168785644, 0.822250824, 1.994860095),
        new class_243(0.011629588, 0.915824928, 2.040470370),
        new class_243(0.179960547, 1.010435924, 2.070763600),
        new class_243(0.355487767, 1.124963612, 2.085160089),
        new class_243(0.516575481, 1.236446407, 2.086992119),
        new class_243(0.879626937, 1.377834466, 2.003589930),
        new class_243(1.206280574, 1.513793247, 1.906322641),
        new class_243(1.409933287, 1.827814647, 1.752161601),
        new class_243(1.577796386, 2.128401713, 1.600414201),
        new class_243(1.629547878, 2.288181727, 1.319323123),
        new class_243(1.651376755, 2.428895498, 1.055428350),
    };

    /**
     * Times before 0 or past the last frame clamp to the end frames. An empty table makes the
     * clamp bounds 0 and -1, which Math.clamp rejects with an exception.
     */
    public static class_243 at(class_243[] path, double time) {
        double value = Math.clamp(time * FPS, 0, path.length - 1);
        int index = (int) value;
        // Example: time 0.05 gives 6.5, so the result lies half way from entry 6 to entry 7. At
        // the last frame the next index is clamped to itself and the fraction is 0.
        return path[index].method_35590(path[Math.min(index + 1, path.length - 1)], value - index);
    }

    public static class_243 world(class_243 point, class_243 origin, float yaw) {
        // Rotating by minus the yaw maps local +z onto the look direction. At yaw 90 the local
        // point (0, 0, 1) becomes the offset (-1, 0, 0), toward negative x, while y is copied
        // unchanged.
        double angle = Math.toRadians(-yaw);
        double sine = Math.sin(angle), cosine = Math.cos(angle);
        return origin.method_1031(point.field_1352 * cosine + point.field_1350 * sine, point.field_1351,
                -point.field_1352 * sine + point.field_1350 * cosine);
    }
}
