// Stand-in for Minecraft's ClientWorld (class_638): the client's world; entities are found by id through class_1937.
package net.minecraft;

import java.util.Collections;
import java.util.List;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    public List<class_742> method_18456() {
        return entities.stream().filter(e -> e instanceof class_742).map(e -> (class_742) e).toList();
    }

    // Stands in for the server's time and entity packets: a copy of each player (own: the client's player) and armor
    // stand of the server world, by id, with its position, rotation, equipment, status effects and, for players, inventory.
    public void mirror(class_1937 server, class_1297 own) {
        time = server.time;
        entities.removeIf(e -> server.method_8469(e.method_5628()) == null);
        for (var s : server.entities) {
            var e = method_8469(s.method_5628());
            if (e == null) {
                e = s instanceof class_1657 p ? (s == own ? new class_746(this, p.name) : new class_742(this, p.name))
                        : s instanceof class_1531 ? new class_1531(this) : null;
                if (e == null) continue;
                e.method_5859(s.method_23317(), s.method_23318(), s.method_23321());
                spawn(e);
            }
            e.mirror(s);
            if (s instanceof class_1309 from && e instanceof class_1309 to) {
                for (var slot : class_1304.values()) to.equipStack(slot, from.method_6118(slot));
                for (var effect : List.copyOf(to.method_6026())) if (!from.method_6059(effect.method_5579())) to.method_6016(effect.method_5579());
                for (var effect : from.method_6026()) if (!to.method_6059(effect.method_5579())) to.method_6092(new class_1293(effect));
            }
            if (s instanceof class_1657 from && e instanceof class_1657 to) {
                Collections.copy(to.method_31548().main, from.method_31548().main);
                to.method_31548().selectedSlot = from.method_31548().selectedSlot;
            }
        }
    }
}
