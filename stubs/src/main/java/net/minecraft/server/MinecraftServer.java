// Stand-in for Minecraft's MinecraftServer: worlds, players, commands, data reload and the tick loop.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

import net.bettercombat.logic.WeaponRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ClasspathResourceManager;
import net.minecraft.ResourceReloader;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.spell_engine.api.item.set.EquipmentSet;
import net.spell_engine.api.spell.registry.SpellRegistry;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<class_2960, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager;
    private class_3300 resourceManager;
    // Class path roots of the world's data packs, above the built-in ones.
    public final List<String> dataPacks = new ArrayList<>();
    // Work handed to the server thread (execute), run at the start of the next tick.
    private final List<Runnable> tasks = new ArrayList<>();

    // Call after the mod's entrypoints ran: fires command registration and loads the data pack.
    public MinecraftServer() {
        overworld();
        commandManager = new class_2170();
        reload();
    }

    public class_3218 world(class_2960 id) { return worlds.computeIfAbsent(id, k -> new class_3218()); }
    public class_3218 overworld() { return world(class_2960.method_60656("overworld")); }
    public class_3324 method_3760() { return playerManager; }
    public class_3300 method_34864() { return resourceManager; }
    public class_2170 commands() { return commandManager; }

    // Loads the data pack (the world's data packs on top of the built-in packs and the class path): first the other
    // mods' own data (Spell Engine's spells and equipment sets, Better Combat's weapon attributes when it is loaded),
    // then every server reload listener; then syncs all players. As in the game, a listener that fails is logged
    // and keeps its old data, and the others still load.
    public void reload() {
        var roots = new ArrayList<>(dataPacks);
        roots.addAll(ResourceManagerHelper.builtinPacks());
        roots.add("");
        resourceManager = new ClasspathResourceManager("data", roots);
        var reloaders = new ArrayList<ResourceReloader>(List.of(SpellRegistry::load, EquipmentSet::load));
        if (FabricLoader.getInstance().isModLoaded("bettercombat")) reloaders.add(WeaponRegistry::load);
        reloaders.addAll(ResourceManagerHelper.get(class_3264.field_14190).listeners());
        for (var reloader : reloaders) {
            try {
                reloader.reload(resourceManager);
            } catch (RuntimeException e) {
                LOGGER.error("Failed to reload {}", reloader, e);
            }
        }
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, resourceManager, true);
        for (var player : playerManager.method_14571()) ServerLifecycleEvents.SYNC_DATA_PACK_CONTENTS.invoker().onSyncDataPackContents(player, false);
    }

    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        var due = List.copyOf(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        for (var world : worlds.values()) world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
