// Stand-in for Spell Engine's SpellHelper: the server side of a player releasing a spell, and of a melee hit firing
// the held weapon's passive spells.
package net.spell_engine.internals;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.internals.container.SpellContainerSource;
import net.spell_engine.internals.impact.SpellImpacts;
import net.spell_engine.internals.target.SpellTarget;
import net.spell_engine.utils.AnimationHelper;

public final class SpellHelper {
    // The player starts casting spell id, for the cast time SpellParameters gives it.
    public static SpellCast.Process startCasting(class_1657 player, class_2960 id) {
        var spell = SpellRegistry.from(player.method_37908()).method_55841(id).orElseThrow();
        var process = new SpellCast.Process(spell, player.method_6047().method_7909(),
                SpellParameters.getCastTimeDetails(player, spell.comp_349()).length(), player.method_37908().method_8510());
        SpellCaster.PROCESSES.put(player, process);
        return process;
    }

    // Releases the running cast, charged by the share of its cast time held so far.
    public static SpellCast.Attempt release(class_3222 player) {
        var process = SpellCaster.PROCESSES.remove(player);
        return release(player, process.id(), Math.min(1F, process.spellCastTicksSoFar(player.method_37908().method_8510()) / (float) Math.max(1, process.length())));
    }

    // The player lets go of spell id after charging it (0 to 1). The attempt passes the PRE listeners, the cooldown and
    // the POST listeners; then the spell's custom delivery runs, and when it succeeds the cooldown starts and SPELL_CAST
    // fires, and players within 64 blocks are sent the spell's release animation. Returns null on success, else the refusing
    // attempt.
    public static SpellCast.Attempt release(class_3222 player, class_2960 id, float charge) {
        var spell = SpellRegistry.from(player.method_37908()).method_55841(id).orElseThrow();
        var args = new SpellEvents.Args(player, spell);
        var cooldowns = ((SpellCaster.Player) player).getCooldownManager();
        var attempt = SpellEvents.CastingAttempt.fire(SpellEvents.CASTING_ATTEMPT.PRE, args);
        if (attempt == null && cooldowns.getCooldownDuration(spell) > 0) attempt = SpellCast.Attempt.none();
        if (attempt == null) attempt = SpellEvents.CastingAttempt.fire(SpellEvents.CASTING_ATTEMPT.POST, args);
        if (attempt != null) return attempt;
        var delivery = SpellHandlers.CUSTOM_DELIVERY.get(id);
        var context = new SpellExecution.ImpactContext(charge, 1, null, null, SpellTarget.FocusMode.DIRECT);
        if (delivery == null || !delivery.onSpellDelivery(player.method_37908(), spell, player, List.of(), context, player.method_19538()))
            return SpellCast.Attempt.none();
        startCooldown(player, spell);
        new SpellEvents.SpellCastEvent(player, spell).fire();
        var release = spell.comp_349().release;
        if (release != null) AnimationHelper.sendAnimation(player, player.method_51469().method_18456().stream()
                .filter(p -> p != player && p.method_5858(player) < 4096).toList(), SpellCast.Animation.RELEASE, release.animation, 1);
        return null;
    }

    // The spell's cost starts its cooldown, less what the player's spell modifiers deduct.
    private static void startCooldown(class_1657 player, class_6880<Spell> spell) {
        var cost = spell.comp_349().cost;
        if (cost != null && cost.cooldown != null) {
            double seconds = cost.cooldown.duration - SpellModifiers.of(player, spell).stream().mapToDouble(m -> m.cooldown_duration_deduct).sum();
            ((SpellCaster.Player) player).getCooldownManager().set(spell, (int) Math.max(0, Math.round(seconds * 20)));
        }
    }

    // Spell Engine hooks the player's attack: a melee hit on target fires each passive spell with a melee-impact trigger
    // from the held weapon's container that is not cooling down, through the cast's impact code, and starts its cooldown.
    public static void onMeleeImpact(class_1657 player, class_1297 target) {
        for (var spell : SpellContainerSource.activeSpellsOf(player)) {
            var data = spell.comp_349();
            if (data.type != Spell.Type.PASSIVE || ((SpellCaster.Player) player).getCooldownManager().getCooldownDuration(spell) > 0
                    || data.passive.triggers.stream().noneMatch(t -> t.type == Spell.Trigger.Type.MELEE_IMPACT)) continue;
            SpellImpacts.performImpacts(player.method_37908(), player, target, player, spell, data.impacts, new SpellExecution.ImpactContext());
            startCooldown(player, spell);
        }
    }
}
