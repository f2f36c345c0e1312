// Stand-in for Minecraft's Particle (class_703): position, age and box; ticked and drawn by class_702.
package net.minecraft;

public abstract class class_703 {
    protected final class_638 field_3851;
    protected double field_3858, field_3838, field_3856;
    protected double field_3874, field_3854, field_3871;
    protected boolean field_3862 = true;
    protected float field_3844;
    protected int field_3847, field_3866;
    private class_238 box;
    private boolean dead;

    protected class_703(class_638 world, double x, double y, double z) {
        field_3851 = world;
        field_3858 = field_3874 = x;
        field_3838 = field_3854 = y;
        field_3856 = field_3871 = z;
        box = new class_238(new class_243(x - .1, y, z - .1), new class_243(x + .1, y + .2, z + .1));
    }

    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        // This tick never moves the particle, unlike Minecraft's; field_3847 starts at 0, not
        // random, so if left unset the particle ends on its first tick.
        if (field_3866++ >= field_3847) method_3085();
    }

    public abstract void method_3074(class_4588 vertices, class_4184 camera, float tickDelta);

    public abstract class_3999 method_18122();

    public abstract int method_3068(float tickDelta);

    public void method_3085() {
        dead = true;
    }

    public boolean isAlive() {
        return !dead;
    }

    public void method_3067(class_238 box) {
        this.box = box;
    }
}
