// Stand-in for Entity Model Features' wrapper of a vanilla model part.
package traben.entity_model_features.models.parts;

import java.util.List;
import java.util.Map;

import net.minecraft.class_630;

public class EMFModelPartVanilla extends class_630 {
    public EMFModelPartVanilla(List<float[]> cuboids, Map<String, class_630> children) {
        super(cuboids, children);
    }
}
