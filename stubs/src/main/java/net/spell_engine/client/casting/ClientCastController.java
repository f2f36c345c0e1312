// Stand-in for Spell Engine's ClientCastController: the client side of casting (SamuraiTargetPreviewMixin target).
package net.spell_engine.client.casting;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_746;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.casting.SpellCast;

public class ClientCastController {
    private final class_746 player;
    private SpellCast.Process predictedProcess;

    public ClientCastController(class_746 player) {
        this.player = player;
    }

    // The local player starts casting spell id with the held item: the cast runs from now for the spell's cast time,
    // and its cast animation plays.
    public void startSpellCast(class_2960 id) {
        predictedProcess = SpellHelper.startCasting(player, id);
        player.playSpellAnimation(SpellCast.Animation.CAST, predictedProcess.spell().comp_349().active.cast.animation, 1);
    }

    // The stand-in's cast flow finds no targets of its own.
    public List<class_1297> currentTargets() {
        return List.of();
    }
}
