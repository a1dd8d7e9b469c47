/* Stand-in for Cobblemon's PC slot: a button of its storage widget; rendering it renders its slot. */
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class StorageSlot extends class_4185 {
    private final StorageWidget parent;

    public StorageSlot(int x, int y, StorageWidget parent, class_4185.class_4241 onPress) {
        super(x, y, StorageWidget.SLOT_SIZE, StorageWidget.SLOT_SIZE, class_2561.method_43473(), onPress);
        this.parent = parent;
    }

    public StorageWidget getParent() {
        return parent;
    }

    public Pokemon getPokemon() {
        return null;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (method_49606() && getPokemon() != null) {
            parent.getPcGui().setPreviewPokemon(getPokemon());
        }
        renderSlot(context, method_46426(), method_46427(), delta);
    }

    /** Draws the slot's Pokemon (there is no model renderer here). */
    public void renderSlot(class_332 context, int posX, int posY, float delta) {
    }
}
