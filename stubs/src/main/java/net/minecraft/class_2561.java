/* Stand-in for Minecraft's Text: content, siblings and formatting. */
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String literal) {
        return new class_5250(new class_7417.Literal(literal));
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    static class_5250 method_43471(String key) {
        return new class_5250(new class_2588(key));
    }

    class_7417 method_10851();

    List<class_2561> method_10855();

    /** The formatting applied to this text itself (not to its siblings). */
    List<class_124> formatting();

    default String getString() {
        StringBuilder out = new StringBuilder(method_10851().asString());
        for (class_2561 sibling : method_10855()) {
            out.append(sibling.getString());
        }
        return out.toString();
    }
}
