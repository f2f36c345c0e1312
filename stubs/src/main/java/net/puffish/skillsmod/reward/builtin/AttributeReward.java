// Stand-in for Puffish Skills' built-in attribute reward: one attribute modifier, scaled by the unlocked count.
package net.puffish.skillsmod.reward.builtin;

import java.util.Arrays;

import com.google.gson.JsonObject;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.puffish.skillsmod.api.reward.Reward;
import net.puffish.skillsmod.api.reward.RewardDisposeContext;
import net.puffish.skillsmod.api.util.Problem;
import net.puffish.skillsmod.api.util.Result;

public class AttributeReward implements Reward {
    public static final class_2960 TYPE = class_2960.method_60655("puffish_skills", "attribute");

    private final class_2960 modifierId;
    private final class_6880<class_1320> attribute;
    private final float value;
    private final class_1322.class_1323 operation;

    public AttributeReward(class_2960 modifierId, class_6880<class_1320> attribute, float value,
                           class_1322.class_1323 operation) {
        this.modifierId = modifierId;
        this.attribute = attribute;
        this.value = value;
        this.operation = operation;
    }

    // reward: {"type", "attribute": id, "value": number, "operation": "add_value" | "add_multiplied_base" | "add_multiplied_total"}.
    public static Result<AttributeReward, Problem> parse(JsonObject data, class_2960 modifierId) {
        var attributeId = data.get("attribute").getAsString();
        var attribute = class_7923.field_41190.method_55841(class_2960.method_60654(attributeId));
        if (attribute.isEmpty()) return Result.failure(new Problem("unknown attribute " + attributeId));
        var operationName = data.has("operation") ? data.get("operation").getAsString() : "add_value";
        var operation = Arrays.stream(class_1322.class_1323.values()).filter(o -> o.name.equals(operationName)).findFirst();
        if (operation.isEmpty()) return Result.failure(new Problem("unknown attribute operation " + operationName));
        return Result.success(new AttributeReward(modifierId, attribute.get(), data.get("value").getAsFloat(), operation.get()));
    }

    @Override
    public void update(class_3222 player, int count) {
        var instance = player.method_5996(attribute);
        if (instance == null) return;
        instance.method_6200(modifierId);
        if (count > 0) instance.method_26835(new class_1322(modifierId, value * count, operation));
    }

    @Override
    public void dispose(RewardDisposeContext context) {
        for (var player : context.getServer().method_3760().method_14571()) update(player, 0);
    }
}
