/*
 * A button that switches multi-select mode on and off and shows its state. Turning it off also
 * clears the storage widget's current selection. Other code reads the mode through isToggled.
 */
package com.ellatec.boshtweaks.client.widgets;

import com.ellatec.boshtweaks.api.MultiSelector;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

public class MultiSelectToggle extends class_4264 {

    private boolean toggled = false;
    private final StorageWidget storageWidget;

    public MultiSelectToggle(int x, int y, StorageWidget storageWidget) {
        super(x, y, 60, 20, class_2561.method_43470("Multi-Select"));
        this.storageWidget = storageWidget;
    }

    @Override
    public void method_25306() {
        this.toggled = !this.toggled;
        this.updateMessage();

        // Only switching off clears the selection; switching on keeps whatever is already
        // selected.
        if (!toggled) {
            MultiSelector selector = (MultiSelector) storageWidget;
            selector.boshTweaks$clearMultiSelection();
        }
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Relabelling every frame replaces the initial Multi-Select text with the ON or OFF label
        // as soon as the button is drawn.
        this.updateMessage();
        super.method_48579(context, mouseX, mouseY, delta);
    }

    private void updateMessage() {
        if (toggled) {
            this.method_25355(class_2561.method_43470("Multi: ON"));
        } else {
            this.method_25355(class_2561.method_43470("Multi: OFF"));
        }
    }

    public boolean isToggled() {
        return toggled;
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
