// Stand-in for Minecraft's ServerPlayerEntity (class_3222).
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer server;
    public final class_3244 networkHandler;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        this.server = server;
        networkHandler = new class_3244(this);
    }

    public class_3218 method_51469() { return (class_3218) world; }

    @Override
    public void method_5749(class_2487 nbt) { super.method_5749(nbt); }

    @Override
    public void method_5652(class_2487 nbt) { super.method_5652(nbt); }

    // Copies state from the player this one replaces (respawn); alive = not a death respawn.
    public void method_14203(class_3222 old, boolean alive) {
        // Copies only the main inventory and health; Minecraft also copies hunger, experience and
        // other state, and handles death respawns.
        if (alive) {
            for (int i = 0; i < old.method_31548().main.size(); i++) method_31548().main.set(i, old.method_31548().main.get(i));
            setHealth(old.method_6032());
        }
    }

    public void changeWorld(class_3218 destination) {
        var origin = method_51469();
        origin.removeEntity(this);
        world = destination;
        destination.spawn(this);
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, destination);
    }
}
