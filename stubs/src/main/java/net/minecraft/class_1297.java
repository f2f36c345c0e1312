// Stand-in for Minecraft's Entity (class_1297): id, uuid, world, position, box, rotation, flags, NBT hooks.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected class_1937 world;
    private final float width, height;
    protected float eyeHeight;
    private double x, y, z, prevX, prevY, prevZ;
    private float yaw, pitch;
    private class_238 box;
    private boolean removed;
    public float field_5982;
    public int field_6012;
    public class_243 velocity = class_243.field_1353;
    public boolean onGround, sneaking, invisible, invulnerable;

    protected class_1297(class_1937 world, float width, float height) {
        this.world = world;
        this.width = width;
        this.height = height;
        eyeHeight = height * 0.85F;
        setPos(0, 0, 0);
    }

    public UUID method_5667() { return uuid; }
    public int method_5628() { return id; }
    public class_1937 method_37908() { return world; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        box = new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public void method_5859(double x, double y, double z) {
        setPos(x, y, z);
        prevX = x;
        prevY = y;
        prevZ = z;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    // A client copy of a server entity takes its id, age, position and rotation, as the entity packets and the client's
    // own ticking give them.
    void mirror(class_1297 server) {
        id = server.id;
        field_6012 = server.field_6012;
        prevX = x;
        prevY = y;
        prevZ = z;
        setPos(server.x, server.y, server.z);
        setRotation(server.yaw, server.pitch);
    }

    public class_243 method_19538() { return new class_243(x, y, z); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_30950(float delta) { return new class_243(prevX + (x - prevX) * delta, prevY + (y - prevY) * delta, prevZ + (z - prevZ) * delta); }
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public class_243 method_33571() { return new class_243(x, y + eyeHeight, z); }
    public float method_17682() { return height; }
    public float method_17681() { return width; }
    public class_238 method_5829() { return box; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }

    public class_243 method_5720() {
        float p = pitch * (float) Math.PI / 180, w = -yaw * (float) Math.PI / 180;
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public double method_5858(class_1297 other) { return method_19538().method_1020(other.method_19538()).method_1027(); }

    public class_243 method_18798() { return velocity; }
    public boolean method_24828() { return onGround; }
    public boolean method_18276() { return sneaking; }
    /**
     * Ignores the viewer, where Minecraft lets spectators and teammates that show friendly
     * invisibles see an invisible entity.
     */
    public boolean method_5756(class_1657 viewer) { return invisible; }
    public boolean method_5655() { return invulnerable; }
    /**
     * Ignores the source, so nothing gets past invulnerable here, where Minecraft lets bypassing
     * damage types and creative-mode players through.
     */
    public boolean method_5679(class_1282 source) { return removed || invulnerable; }
    // The stand-in has no vehicles.
    public boolean method_5765() { return false; }
    public boolean method_7325() { return false; }
    public boolean method_5805() { return !removed; }
    public class_8109 method_48923() { return class_8109.INSTANCE; }

    // Plain entities take no damage.
    public boolean method_5643(class_1282 source, float amount) { return false; }

    public boolean isRemoved() { return removed; }
    public void remove() { removed = true; }

    public void tick() {
        prevX = x;
        prevY = y;
        prevZ = z;
        field_5982 = yaw;
        field_6012++;
    }

    protected void method_5749(class_2487 nbt) {}
    protected void method_5652(class_2487 nbt) {}

    public class_2487 writeNbt(class_2487 nbt) {
        method_5652(nbt);
        return nbt;
    }

    public void readNbt(class_2487 nbt) { method_5749(nbt); }
}
