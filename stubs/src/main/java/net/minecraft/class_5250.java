/* Stand-in for Minecraft's MutableText. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class class_5250 implements class_2561 {
    private final class_7417 content;
    private final List<class_2561> siblings = new ArrayList<>();
    private final List<class_124> formatting = new ArrayList<>();

    public class_5250(class_7417 content) {
        this.content = content;
    }

    /**
     * Formats only pile up in a list here, whereas Minecraft folds each into the style, so a later
     * colour replaces an earlier one.
     */
    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        formatting.addAll(Arrays.asList(formats));
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public class_7417 method_10851() {
        return content;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public List<class_124> formatting() {
        return formatting;
    }

    @Override
    public String toString() {
        return getString();
    }
}
