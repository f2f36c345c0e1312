// Stand-in for Minecraft's LimbAnimator (class_8080): eased limb swing speed.
package net.minecraft;

public class class_8080 {
    private float prevSpeed, speed;

    public void update(float target) {
        prevSpeed = speed;
        speed += (target - speed) * 0.4F;
    }

    public float method_48570(float tickDelta) { return class_3532.method_16439(tickDelta, prevSpeed, speed); }
}
