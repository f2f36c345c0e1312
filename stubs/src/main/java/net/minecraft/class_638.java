// Stand-in for Minecraft's ClientWorld (class_638): the client's world; entities are found by id through class_1937.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    @Override
    public List<class_742> method_18456() {
        return entities.stream().filter(e -> e instanceof class_742).map(e -> (class_742) e).toList();
    }
}
