// Stand-in for Minecraft's Text (class_2561): content + style + siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43471(String key) { return new class_5250(new class_2588(key, new Object[0])); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(new class_2588(key, args)); }
    static class_5250 method_43470(String text) { return new class_5250(new class_7417.Literal(text)); }
    static class_5250 method_43473() { return method_43470(""); }

    class_7417 method_10851();
    class_2583 method_10866();
    List<class_2561> method_10855();

    default class_5250 method_27661() {
        var copy = new class_5250(method_10851()).method_10862(method_10866());
        method_10855().forEach(copy::method_10852);
        return copy;
    }

    default String getString() {
        var out = new StringBuilder(method_10851().asString());
        for (var sibling : method_10855()) out.append(sibling.getString());
        return out.toString();
    }
}
