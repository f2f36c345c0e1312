// Stand-in host: the java agent that applies the mods' mixins with the real Mixin library and MixinExtras
// before any target class loads. Argument: mixin config names, comma-separated (default: those in fabric.mod.json).
package samurai.host;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Agent {
    // The side this JVM plays (-Dsamurai.side=client): the config's "client" mixins and the client entrypoints follow it.
    public static final boolean CLIENT = "client".equalsIgnoreCase(System.getProperty("samurai.side"));
    // Mixin drops its queue of configs once it takes them up, so the start's report keeps them here.
    private static List<Config> added;

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Named outright: Mixin's own jar lists services for other launchers, and whichever comes first would be tried.
        System.setProperty("mixin.service", HostMixinService.class.getName());
        MixinBootstrap.init();
        List<String> configs = args == null || args.isBlank() ? ModJson.read().mixins : List.of(args.split(","));
        for (String config : configs) Mixins.addConfiguration(config.strip());
        added = List.copyOf(Mixins.getConfigs());
        // Nothing applies before the DEFAULT phase, and Mixin offers no public way there.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = HostMixinService.factory.createTransformer();
        // MixinExtras registers its injectors with the live transformer; before it exists they would be ignored.
        MixinExtrasBootstrap.init();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || loader == ClassLoader.getPlatformClassLoader() || redefined != null || name == null
                        || name.startsWith("org/spongepowered/") || name.startsWith("com/llamalad7/")
                        || name.startsWith("org/objectweb/asm/")) return null;
                String dotted = name.replace('/', '.');
                try {
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // The JVM drops a transformer's exceptions and would load the class unmixed. Mixin has logged
                    // the cause; hand back bytes that cannot define, so loading the class fails (ClassFormatError).
                    System.err.println("Mixin failed on " + dotted + ", the class will not load: " + t);
                    return new byte[8];
                }
            }
        });
    }

    // Loads every mixin target (without initializing it) as the game would, so each mixin applies now or fails loudly;
    // says which mixins Mixin applied, each config's defaultRequire and how many warnings or errors Mixin logged.
    static String loadTargets() throws ReflectiveOperationException {
        List<String> configs = new ArrayList<>();
        for (var config : added) {
            var c = config.getConfig();
            for (String target : c.getTargets()) Class.forName(target, false, Agent.class.getClassLoader());
            Method require = c.getClass().getMethod("getDefaultRequiredInjections");
            require.setAccessible(true);
            configs.add(c.getName() + " with defaultRequire " + require.invoke(c));
        }
        var applied = new TreeSet<>(HostMixinService.applied);
        return applied.size() + " " + applied + " from " + configs + "; Mixin warnings and errors: " + HostMixinService.problems;
    }
}
