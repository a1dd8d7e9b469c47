/*
 * Stand-in for Minecraft's KeyBinding: a named binding bound to a key code (-1: unbound); each press of its key is
 * counted, and wasPressed takes one press at a time.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final String category;
    private int boundKey;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = code;
        this.category = category;
        ALL.add(this);
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public String getCategory() {
        return category;
    }

    public int getBoundKey() {
        return boundKey;
    }

    /** Binds the key, as the Controls screen does. */
    public void bind(int keyCode) {
        this.boundKey = keyCode;
    }

    /** The keyboard: one press of a key counts for every binding bound to it. */
    public static void onKeyPressed(int keyCode) {
        for (class_304 binding : ALL) {
            if (keyCode != -1 && binding.boundKey == keyCode) {
                binding.timesPressed++;
            }
        }
    }
}
