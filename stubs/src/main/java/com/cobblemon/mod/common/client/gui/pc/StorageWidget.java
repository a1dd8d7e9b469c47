/*
 * Stand-in for Cobblemon's PC storage widget: the 30 slots (6 by 5) of the shown box; clicks reach them; a slot
 * click picks up the Pokemon in it (the PC's own action: it becomes the preview, with the grab sound).
 */
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3414;
import net.minecraft.class_4185;
import net.minecraft.class_6382;

public class StorageWidget extends class_339 {
    public static final int SLOT_SIZE = 25;

    private final PCGUI pcGui;
    private int box;
    private final List<BoxStorageSlot> slots = new ArrayList<>();
    private PCPosition grabbedPosition;

    public StorageWidget(int x, int y, PCGUI pcGui, int box) {
        super(x, y, SLOT_SIZE * 6, SLOT_SIZE * 5, class_2561.method_43473());
        this.pcGui = pcGui;
        setBox(box);
    }

    public int getBox() {
        return box;
    }

    public void setBox(int box) {
        this.box = box;
        slots.clear();
        for (int slot = 0; slot < 30; slot++) {
            slots.add(new BoxStorageSlot(method_46426() + slot % 6 * SLOT_SIZE, method_46427() + slot / 6 * SLOT_SIZE,
                    this, new PCPosition(box, slot), this::onStorageSlotClicked));
        }
    }

    public PCGUI getPcGui() {
        return pcGui;
    }

    /** The position the PC's own click picked up last. */
    public PCPosition getGrabbedPosition() {
        return grabbedPosition;
    }

    protected void playSound(class_3414 sound) {
        pcGui.playSound(sound);
    }

    /**
     * A click on another filled slot only picks that Pokemon up in this stub; Cobblemon's click
     * with a Pokemon already grabbed moves or swaps it through a request to the server.
     */
    public void onStorageSlotClicked(class_4185 button) {
        if (button instanceof BoxStorageSlot slot && slot.getPokemon() != null) {
            grabbedPosition = slot.getPosition();
            pcGui.setPreviewPokemon(slot.getPokemon());
            playSound(CobblemonSounds.PC_GRAB);
        }
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        for (BoxStorageSlot slot : slots) {
            slot.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (BoxStorageSlot slot : new ArrayList<>(slots)) {
            if (slot.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }
}
