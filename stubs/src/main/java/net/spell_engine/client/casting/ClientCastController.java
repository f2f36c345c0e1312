// Stand-in for Spell Engine's ClientCastController: the client side of casting (SamuraiTargetPreviewMixin target).
package net.spell_engine.client.casting;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_746;
import net.spell_engine.internals.casting.SpellCast;

public class ClientCastController {
    private final class_746 player;
    private SpellCast.Process predictedProcess;
    // Targets found for the predicted cast; the client cast flow fills them.
    private List<class_1297> targets = List.of();

    public ClientCastController(class_746 player) {
        this.player = player;
    }

    public List<class_1297> currentTargets() {
        return predictedProcess == null ? List.of() : targets;
    }
}
