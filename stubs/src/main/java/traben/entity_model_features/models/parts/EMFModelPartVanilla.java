// Stand-in for Entity Model Features' wrapper of a vanilla model part: EMF's copy, which the model then uses.
package traben.entity_model_features.models.parts;

import net.minecraft.class_630;

public class EMFModelPartVanilla extends class_630 {
    public EMFModelPartVanilla(class_630 part) {
        super(part, EMFModelPartVanilla::new);
    }
}
