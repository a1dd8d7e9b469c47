/*
 * A 60x20 button whose label shows the current one-based box number and which, when pressed, only
 * calls the given callback; opening any popup is left to that callback.
 */
package com.ellatec.boshtweaks.client.widgets;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

/**
 * Box jump button widget showing current box number.
 * Opens a popup grid for quick navigation.
 */
public class BoxJumpButton extends class_4264 {
    private final PCGUI pcGui;
    private final Consumer<Void> onOpenPopup;

    public BoxJumpButton(int x, int y, PCGUI pcGui, Consumer<Void> onOpenPopup) {
        super(x, y, 60, 20, class_2561.method_43470("Jump to Box"));
        this.pcGui = pcGui;
        this.onOpenPopup = onOpenPopup;
    }

    /**
     * Passes null, the only value a Consumer<Void> can receive.
     */
    @Override
    public void method_25306() {
        // Open the popup grid
        onOpenPopup.accept(null);
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // The label is rebuilt every frame from storage before the base render runs, so zero-based
        // box 4 shows as "Box: 5" without any change listener.
        int currentBox = pcGui.getStorage().getBox() + 1;
        this.method_25355(class_2561.method_43470("Box: " + currentBox));
        super.method_48579(context, mouseX, mouseY, delta);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
