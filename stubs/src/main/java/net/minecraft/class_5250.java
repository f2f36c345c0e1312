// Stand-in for Minecraft's MutableText (class_5250).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final class_7417 content;
    private class_2583 style = class_2583.EMPTY;
    private final List<class_2561> siblings = new ArrayList<>();

    public class_5250(class_7417 content) { this.content = content; }

    public class_7417 method_10851() { return content; }
    public class_2583 method_10866() { return style; }
    public List<class_2561> method_10855() { return siblings; }

    public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 format) { return method_10862(style.withFormatting(format)); }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /**
     * Here this gives the plain string, while Minecraft's gives a debug form listing content,
     * style and siblings.
     */
    @Override
    public String toString() { return getString(); }
}
