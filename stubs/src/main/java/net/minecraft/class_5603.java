// Stand-in for Minecraft's ModelTransform (class_5603): a part's starting pivot and angles.
package net.minecraft;

public final class class_5603 {
    public static final class_5603 field_27701 = new class_5603(0, 0, 0, 0, 0, 0);
    final float x, y, z, pitch, yaw, roll;

    class_5603(float x, float y, float z, float pitch, float yaw, float roll) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }
}
