/*
 * Releases every Pokémon in the storage widget's multi-selection. A click first checks that at
 * least one selected slot is occupied. It then runs the callback given to setOnReleaseRequested,
 * or, if none is set, releases at once through performRelease.
 */
package com.ellatec.boshtweaks.client.widgets;

import com.ellatec.boshtweaks.api.MultiSelector;
import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.net.messages.server.storage.pc.ReleasePCPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

public class MassReleaseButton extends class_4264 {

    private final StorageWidget storageWidget;
    private final PCGUI pcGui;
    /**
     * When set, a click runs this instead of releasing, and nothing is released unless
     * performRelease is called.
     */
    private Runnable onReleaseRequested;

    public MassReleaseButton(int x, int y, StorageWidget storageWidget, PCGUI pcGui) {
        super(x, y, 60, 20, class_2561.method_43470("Release All"));
        this.storageWidget = storageWidget;
        this.pcGui = pcGui;
    }

    public void setOnReleaseRequested(Runnable callback) {
        this.onReleaseRequested = callback;
    }

    @Override
    public void method_25306() {
        MultiSelector selector = (MultiSelector) storageWidget;
        List<PCPosition> positions = selector.boshTweaks$getSelectedPositions();

        if (positions.isEmpty()) {
            return;
        }

        // Only occupied positions count, so a selection made up of empty slots does nothing.
        int count = 0;
        for (PCPosition position : positions) {
            if (pcGui.getPc().get(position) != null) {
                count++;
            }
        }

        if (count == 0) {
            return;
        }

        if (onReleaseRequested != null) {
            onReleaseRequested.run();
        } else {
            performRelease();
        }
    }

    /**
     * Reads the selection and PC again rather than reusing what the click checked. It sends one
     * release packet per occupied slot, then plays the sound and clears the selection. The sound
     * plays even when nothing is selected.
     */
    public void performRelease() {
        MultiSelector selector = (MultiSelector) storageWidget;
        List<PCPosition> positions = selector.boshTweaks$getSelectedPositions();

        for (PCPosition position : positions) {
            Pokemon poke = pcGui.getPc().get(position);
            if (poke != null) {
                CobblemonNetwork.sendToServer(new ReleasePCPokemonPacket(poke.getUuid(), position));
            }
        }

        pcGui.playSound(CobblemonSounds.PC_RELEASE);
        selector.boshTweaks$clearMultiSelection();
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        MultiSelector selector = (MultiSelector) storageWidget;
        // The label counts all selected positions, including empty ones, while a click counts only
        // occupied ones.
        int count = selector.boshTweaks$getSelectedPositions().size();
        if (count > 0) {
            this.method_25355(class_2561.method_43470("Release (" + count + ")"));
            this.field_22763 = true;
        } else {
            this.method_25355(class_2561.method_43470("Release All"));
            this.field_22763 = false;
        }
        super.method_48579(context, mouseX, mouseY, delta);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
