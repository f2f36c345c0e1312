// Stand-in for Entity Model Features' model root: the model's vanilla parts by name.
package traben.entity_model_features.models.parts;

import java.util.Map;

public class EMFModelPartRoot {
    private final Map<String, EMFModelPartVanilla> vanillaParts;

    public EMFModelPartRoot(Map<String, EMFModelPartVanilla> vanillaParts) {
        this.vanillaParts = vanillaParts;
    }

    public Map<String, EMFModelPartVanilla> getAllVanillaPartsByNameEMF() {
        return vanillaParts;
    }
}
