/*
 * Stand-in for Cobblemon's PC screen: init builds the storage widget of the shown box; it shows a preview Pokemon
 * (set by hovering or clicking a slot) and plays its sounds through the client's sound manager.
 */
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_437;

public class PCGUI extends class_437 {
    public static final int BASE_WIDTH = 349;
    public static final int BASE_HEIGHT = 205;

    private final ClientPC pc;
    private StorageWidget storage;
    private Pokemon previewPokemon;
    private int currentStatIndex;

    public PCGUI(ClientPC pc) {
        super(class_2561.method_43470("PC"));
        this.pc = pc;
    }

    /**
     * Only the storage widget is built here; Cobblemon's PC screen also adds its party and
     * navigation widgets.
     */
    @Override
    protected void method_25426() {
        int x = (field_22789 - BASE_WIDTH) / 2;
        int y = (field_22790 - BASE_HEIGHT) / 2;
        storage = method_37063(new StorageWidget(x + 85, y + 27, this, storage == null ? 0 : storage.getBox()));
    }

    /**
     * Draws only the child widgets through the base screen; Cobblemon's PC screen also draws its
     * background and the preview Pokemon.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    public StorageWidget getStorage() {
        return storage;
    }

    public ClientPC getPc() {
        return pc;
    }

    public Pokemon getPreviewPokemon$common() {
        return previewPokemon;
    }

    public void setPreviewPokemon(Pokemon previewPokemon) {
        this.previewPokemon = previewPokemon;
    }

    public void playSound(class_3414 sound) {
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(sound, 1.0f, 1.0f));
    }
}
