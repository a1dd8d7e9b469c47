/*
 * Stand-in for Minecraft's Screen: its children and drawables, init when the client shows it, and render, click and
 * key dispatch to them.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_364, class_4068 {
    private static boolean shiftDown;

    protected final class_2561 title;
    public int field_22789;
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** hasShiftDown: set by the stand-in client's keyboard. */
    public static boolean method_25442() {
        return shiftDown;
    }

    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }

    public class_2561 getTitle() {
        return title;
    }

    /** Called by the client when the screen is shown: sizes it, clears its children and runs its init. */
    public void init(int width, int height) {
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    protected <T extends class_4068> T method_37060(T drawable) {
        drawables.add(drawable);
        return drawable;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : new ArrayList<>(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25404(keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return false;
    }
}
