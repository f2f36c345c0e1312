// Stand-in for Entity Model Features' model root: EMF's copy of a model's root part, its parts by name.
package traben.entity_model_features.models.parts;

import java.util.Map;

import net.minecraft.class_630;

public class EMFModelPartRoot extends EMFModelPartVanilla {
    public EMFModelPartRoot(class_630 root) {
        super(root);
    }

    // The parts right under the root (a player model has no deeper ones), each an EMF copy.
    @SuppressWarnings("unchecked")
    public Map<String, EMFModelPartVanilla> getAllVanillaPartsByNameEMF() {
        return (Map<String, EMFModelPartVanilla>) (Map<String, ?>) children;
    }
}
