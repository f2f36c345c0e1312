/*
 * Mod entry point that registers the samurai_rpg content: a particle type, status effects, the
 * practice katana, the class book item and the armor sets, then a creative item group and an
 * operator kit command, and then calls each subsystem's register method. The static fields
 * register as the class loads, in the order they are written. setup links every name in SKILLS to
 * Combat.cast as a custom spell delivery, and it adds a pre-cast check that rejects samurai spells
 * from casters who cannot melee. Katana items carry a spell container built by access, which
 * decides which skills the weapon grants.
 */
package server.samurai;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_5131;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.spell_engine.api.effect.Synchronized;
import net.spell_engine.api.spell.SpellDataComponents;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.container.SpellContainers;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.container.SpellContainerSource;

// ============================================================
// Root mod class — Fabric loader entry point.
// Handles: item group, particle, effects, commands, spell-engine setup.
// ============================================================
public final class Samurai implements ModInitializer {
    /**
     * Namespace for every registry id here and for spell id strings of the form
     * "samurai_rpg:skill".
     */
    public static final String ID = "samurai_rpg";

    /**
     * Must stay declared above PRACTICE: access reads this list while PRACTICE is being
     * initialised, and if it were declared later it would still be null at that point. "parry" is
     * here but not in SamuraiBookIntegration.CLASS_SKILLS, so it gets a delivery and a practice
     * slot but no scroll.
     */
    public static final List<String> SKILLS = List.of("parry", "issen", "noto", "tenko", "shinto_mekkyaku", "bushido", "full_moon");

    /**
     * Every path goes into this mod's namespace, e.g. id("blade") gives samurai_rpg:blade.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(ID, path);
    }

    public static final class_2400 BLADE = class_2378.method_10230(class_7923.field_41180, id("blade"),
            FabricParticleTypes.simple());

    /**
     * Returns the instance it registered, typed as T, so fields such as PRACTICE keep their Katana
     * type.
     */
    static <T extends class_1792> T item(String path, T item) {
        return class_2378.method_10230(class_7923.field_41178, id(path), item);
    }

    /**
     * Callers keep the returned holder, not the raw effect object.
     */
    static class_6880<class_1291> effect(String path, class_1291 effect) {
        return class_2378.method_47985(class_7923.field_41174, id(path), effect);
    }

    public static final class_6880<class_1291> PARRY = effect("parry", new Buff(0x9E263F));
    public static final class_6880<class_1291> NOTO = effect("noto", new Buff(0x8C2946));
    public static final class_6880<class_1291> SHINTO = effect("shinto_mekkyaku", new Buff(0xA53B54));
    public static final class_6880<class_1291> BUSHIDO = effect("bushido", new Bushido());

    // The practice katana holds every class skill; real katanas only grant parry.
    public static SpellContainer access(boolean practice) {
        if (practice) {
            // The practice container lists every SKILLS entry as a full id, e.g. "tenko" becomes
            // "samurai_rpg:tenko".
            return new SpellContainer(SpellContainer.ContentType.CONTAINED, "", "", 0,
                    SKILLS.stream().map(s -> ID + ":" + s).toList());
        }
        // Real katanas get a melee-weapon container with parry only; passiveProperties may add one
        // passive spell on top of it.
        return SpellContainers.forMeleeWeapon().withSpell(ID + ":parry");
    }

    /**
     * Uses the one-argument constructor, so it gets tier field_8930, no fire resistance and no
     * passive.
     */
    public static final Katana PRACTICE = item("practice_katana", new Katana(true));

    // Right-click opens the class tree when Puffish Skills is loaded.
    public static final class_1792 BOOK = item("samurai_book",
            new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)) {
                @Override
                public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
                    // On the client, or when the mod is absent, nothing is opened and only the
                    // result below is returned.
                    if (FabricLoader.getInstance().isModLoaded("puffish_skills") && player instanceof class_3222 serverPlayer) {
                        ReworkIntegration.openClassTree(serverPlayer);
                    }
                    // The held stack is returned unchanged, together with the world's field_9236
                    // flag.
                    return class_1271.method_29237(player.method_5998(hand), world.field_9236);
                }
            });

    @Override
    public void onInitialize() {
        // Captured for the item group lambda below, which lists one entry per variant.
        List<Katana> katanas = KatanaVariants.ALL;
        // Runs before the group and the command are set up, so SETS is filled by the time either
        // reads it.
        SamuraiArmor.register();
        class_2378.method_10230(class_7923.field_44687, id("samurai"),
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup.samurai_rpg"))
                        .method_47320(() -> new class_1799(KatanaVariants.DIAMOND))
                        .method_47317((parameters, output) -> {
                            // Entry order is the book, the practice katana, the katana variants,
                            // the armor pieces grouped by tier in TIERS order (SETS is a
                            // LinkedHashMap), and then one scroll per class skill.
                            output.method_45420(SamuraiBookIntegration.book());
                            output.method_45421(PRACTICE);
                            katanas.forEach(output::method_45421);
                            SamuraiArmor.SETS.values().forEach(set -> set.forEach(output::method_45421));
                            for (var skill : SamuraiBookIntegration.CLASS_SKILLS) {
                                // Scrolls need the registry lookup from the display parameters,
                                // because the spell is looked up as a registry entry.
                                output.method_45420(SamuraiBookIntegration.scroll(parameters.comp_1253(), skill));
                            }
                        })
                        .method_47324());

        Visuals.register();
        TreeData.register();
        CombatData.register();
        WeaponData.register();
        ArmorData.register();
        WeaponPassives.register();
        Combat.register();
        TreeCombat.register();
        // The integration registers only when both mods are loaded; either one alone is not
        // enough.
        if (FabricLoader.getInstance().isModLoaded("skill_tree_rpgs")
                && FabricLoader.getInstance().isModLoaded("puffish_skills")) {
            ReworkIntegration.register();
        }
        setup();
        // /samurai kit is limited by the source's method_9259(2) check, and it returns 1 after
        // filling the player's inventory.
        CommandRegistrationCallback.EVENT.register((dispatcher, context, environment) ->
                dispatcher.register(class_2170.method_9247("samurai").requires(s -> s.method_9259(2))
                        .then(class_2170.method_9247("kit").executes(ctx -> {
                            var p = ctx.getSource().method_9207();
                            p.method_31548().method_7394(new class_1799(PRACTICE));
                            p.method_31548().method_7394(SamuraiBookIntegration.book());
                            // Gives one new stack of every katana variant, and the next step gives
                            // every armor piece of every registered tier.
                            KatanaVariants.ALL.forEach(k -> p.method_31548().method_7394(new class_1799(k)));
                            SamuraiArmor.SETS.values().forEach(set ->
                                    set.forEach(a -> p.method_31548().method_7394(new class_1799(a))));
                            return 1;
                        }))));
    }

    private void setup() {
        for (var s : SKILLS) {
            // Each skill's delivery is registered under its own id. It reports whatever
            // Combat.cast returns when the caster is a server player, and false for any other
            // caster.
            SpellHandlers.registerCustomDelivery(id(s),
                    (world, spell, caster, targets, context, pos) ->
                            caster instanceof class_3222 p && Combat.cast(p, s, spell, context));
        }
        // Samurai spells need a living, non-spectator caster holding a melee weapon;
        // parry additionally needs a katana with parry among the active spells.
        SpellEvents.CASTING_ATTEMPT.PRE.register(args -> {
            // orElseThrow means a spell holder without a registry key throws here and never
            // reaches the checks.
            var key = args.spell().method_40230().orElseThrow().method_29177();
            // Only spells in this mod's namespace are filtered. Other spells, and samurai spells
            // that pass every check, return null, while a failed check returns Attempt.none().
            if (key.method_12836().equals(ID)) {
                if (!CombatCompat.melee(args.caster().method_6047())
                        || !args.caster().method_5805()
                        || args.caster().method_7325()
                        || CombatCompat.attackDisabled(args.caster())) {
                    return SpellCast.Attempt.none();
                }
                if (key.equals(id("parry")) && !(args.caster().method_6047().method_7909() instanceof Katana)) {
                    return SpellCast.Attempt.none();
                }
                // Matches each active spell holder against the parry key, so the check passes only
                // when parry is among the active spells.
                if (key.equals(id("parry")) && SpellContainerSource
                        .activeSpellsOf(args.caster()).stream().noneMatch(h -> h.method_40226(key))) {
                    return SpellCast.Attempt.none();
                }
            }
            return null;
        });
    }

    /**
     * All six tree effects share TreeBuff's colour and its synchronized setting, and they differ
     * only by id.
     */
    public static final class_6880<class_1291> TREE_DISCIPLINE = effect("tree_discipline", new TreeBuff());
    public static final class_6880<class_1291> TREE_FLOW = effect("tree_flow", new TreeBuff());
    public static final class_6880<class_1291> TREE_SUNRISE = effect("tree_sunrise", new TreeBuff());
    public static final class_6880<class_1291> TREE_LIGHT = effect("tree_light", new TreeBuff());
    public static final class_6880<class_1291> TREE_WIND = effect("tree_wind", new TreeBuff());
    public static final class_6880<class_1291> TREE_HEATED_BLADE = effect("tree_heated_blade", new TreeBuff());

    /**
     * Marks each instance through Synchronized.configure(this, true), which plain Buff effects do
     * not do.
     */
    public static final class TreeBuff extends Buff {
        public TreeBuff() {
            super(0xB53446);
            Synchronized.configure(this, true);
        }
    }

    /**
     * Every Buff uses category field_18271; only the colour varies.
     */
    public static class Buff extends class_1291 {
        public Buff(int color) {
            super(class_4081.field_18271, color);
        }
    }

    /**
     * The empty method_5555 override stops the base class behaviour there from running.
     * method_5552 returns true for every duration and amplifier, so method_5572 runs whenever the
     * game asks it to. method_5572 calls CombatData.bushido on the server only (field_9236 false)
     * and always returns true.
     */
    public static final class Bushido extends Buff {
        public Bushido() { super(0xBA3A45); }

        @Override
        public void method_5555(class_5131 attrs, int amplifier) {
        }

        @Override
        public boolean method_5552(int duration, int amplifier) {
            return true;
        }

        @Override
        public boolean method_5572(class_1309 entity, int amplifier) {
            if (!entity.method_37908().field_9236) CombatData.bushido(entity);
            return true;
        }

        // Critical Strike attribute, or null when that mod is absent.
        static class_6880<class_1320> crit(String name) {
            return CriticalCompat.available()
                    ? class_7923.field_41190.method_55841(class_2960.method_60654("critical_strike:" + name)).orElse(null) : null;
        }

        // Replaces the modifier only when its value or operation changed.
        static void put(class_5131 attributes, class_6880<class_1320> attribute,
                        String name, double value, class_1322.class_1323 op) {
            // If the entity lacks the attribute, nothing happens. The comparison is an exact
            // double match: an existing 0.2 with the same operation is left alone, while a new 0.3
            // removes the old modifier and adds the new one under the same id.
            var instance = attributes.method_45329(attribute);
            if (instance != null) {
                var existing = instance.method_6199(id(name));
                if (existing == null || existing.comp_2449() != value || existing.comp_2450() != op) {
                    instance.method_6200(id(name));
                    instance.method_26835(new class_1322(id(name), value, op));
                }
            }
        }

        @Override
        public void method_5562(class_5131 attributes) {
            // Arrays.asList is used because List.of rejects the null that crit returns when the
            // mod is absent.
            for (var attribute : Arrays.asList(class_5134.field_23721, class_5134.field_23719,
                    class_5134.field_23723,
                    crit("chance"), crit("damage"))) {
                if (attribute == null) continue;
                class_1324 instance = attributes.method_45329(attribute);
                if (instance != null) {
                    // All five modifier ids are removed from every listed attribute, not only from
                    // the attribute each id belongs to.
                    for (var n : List.of("attack_damage", "speed", "attack_speed", "crit_chance", "crit_damage")) {
                        instance.method_6200(id(n));
                    }
                }
            }
        }
    }

    public static class Katana extends class_1829 {
        public Katana(boolean practice) {
            this(practice, class_1834.field_8930, false);
        }

        public Katana(boolean practice, class_1832 tier, boolean fireResistant) {
            this(practice, tier, fireResistant, null);
        }

        public Katana(boolean practice, class_1832 tier, boolean fireResistant, String passive) {
            // Constructor chain: the one-argument form defaults to tier field_8930, no fire
            // resistance and no passive spell.
            super(tier, passiveProperties(practice, tier, fireResistant, passive));
        }

        static class_1792.class_1793 passiveProperties(boolean practice, class_1832 tier,
                                                        boolean fireResistant, String passive) {
            var props = properties(practice, tier, fireResistant);
            // With a passive spell, the spell container set by properties is replaced by the
            // parry-only container plus "samurai_rpg:<passive>". Without one, the container from
            // properties is kept.
            if (passive != null) {
                props.method_57349(SpellDataComponents.SPELL_CONTAINER,
                        access(false).withAdditionalSpell(List.of(ID + ":" + passive)));
            }
            return props;
        }

        static class_1792.class_1793 properties(boolean practice, class_1832 tier, boolean fireResistant) {
            // Durability comes from the tier. Practice katanas get rarity field_8904 and others
            // field_8903. Attribute modifiers are built from the tier with the fixed 3 and -2.2f
            // arguments.
            var props = new class_1792.class_1793()
                    .method_7895(tier.method_8025())
                    .method_7894(practice ? class_1814.field_8904 : class_1814.field_8903)
                    .method_57348(class_1829.method_57394(tier, 3, -2.2f))
                    .method_57349(SpellDataComponents.SPELL_CONTAINER, access(practice));
            // method_24359 is applied only when fireResistant is true.
            return fireResistant ? props.method_24359() : props;
        }

        @Override
        public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> lines, class_1836 flag) {
            // Only stacks of the PRACTICE item get the extra tooltip line; every other katana adds
            // nothing.
            if (stack.method_31574(PRACTICE)) {
                lines.add(class_2561.method_43471("samurai.practice"));
            }
        }
    }
}
