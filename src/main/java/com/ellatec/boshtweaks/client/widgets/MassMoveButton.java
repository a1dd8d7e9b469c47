/*
 * A two-step button for moving several Pokémon between PC boxes. The first click reads the storage
 * widget's multi-selection, stores the occupied positions in the shared MassMoveState and clears
 * the selection. After the user switches boxes, the second click sends one move packet per grabbed
 * Pokémon into free slots of the box now shown, then clears that state. Rendering relabels the
 * button every frame from the same state, so its text and enabled flag follow the selection and
 * the move mode.
 */
package com.ellatec.boshtweaks.client.widgets;

import com.ellatec.boshtweaks.api.MultiSelector;
import com.ellatec.boshtweaks.client.MassMoveState;
import com.ellatec.boshtweaks.mixin.StorageWidgetAccessor;
import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

public class MassMoveButton extends class_4264 {

    /**
     * Cast to MultiSelector for the selection and to StorageWidgetAccessor for the shown box, so
     * it must be an instance that implements both.
     */
    private final StorageWidget storageWidget;
    private final PCGUI pcGui;

    public MassMoveButton(int x, int y, StorageWidget storageWidget, PCGUI pcGui) {
        super(x, y, 60, 20, class_2561.method_43470("Move"));
        this.storageWidget = storageWidget;
        this.pcGui = pcGui;
    }

    @Override
    public void method_25306() {
        // MassMoveState decides which step runs, so the mode persists between clicks and across
        // box changes.
        if (MassMoveState.isInMoveMode()) {
            placePokemon();
        } else {
            pickUpPokemon();
        }
    }

    private void pickUpPokemon() {
        MultiSelector selector = (MultiSelector) storageWidget;
        List<PCPosition> positions = selector.boshTweaks$getSelectedPositions();

        if (positions.isEmpty()) {
            return;
        }

        List<Pokemon> pokemon = new ArrayList<>();
        List<PCPosition> pokemonPositions = new ArrayList<>();

        // Selected slots with no Pokémon are dropped, so both lists hold only occupied positions
        // in the same order.
        for (PCPosition position : positions) {
            Pokemon poke = pcGui.getPc().get(position);
            if (poke != null) {
                pokemon.add(poke);
                pokemonPositions.add(position);
            }
        }

        if (pokemon.isEmpty()) {
            return;
        }

        MassMoveState.startMove(pokemon, pokemonPositions);
        pcGui.playSound(CobblemonSounds.PC_GRAB);

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("Picked up " + MassMoveState.getGrabbedCount() + " Pokemon. Navigate to target box and click Move again."), true);
        }

        // The selection is cleared only after a successful pick-up. The early returns above leave
        // it untouched.
        selector.boshTweaks$clearMultiSelection();
    }

    private void placePokemon() {
        ClientPC pc = pcGui.getPc();
        List<Pokemon> grabbedPokemon = MassMoveState.getGrabbedPokemon();
        Map<Pokemon, PCPosition> originalPositions = MassMoveState.getOriginalPositions();
        int targetBox = getCurrentBox();

        int moved = 0;
        int leftBehind = 0;
        // Tracks slots chosen in this pass. The client PC still shows them as empty until the
        // server responds, so without this set every Pokémon would be sent to the same slot.
        Set<Integer> usedSlots = new HashSet<>();

        for (Pokemon poke : grabbedPokemon) {
            PCPosition originalPos = originalPositions.get(poke);

            // Pokémon already in the target box are skipped and counted neither as moved nor as
            // left behind.
            if (originalPos.getBox() == targetBox) {
                continue;
            }

            int targetSlot = findEmptySlot(pc, targetBox, usedSlots);
            if (targetSlot != -1) {
                PCPosition newPosition = new PCPosition(targetBox, targetSlot);
                // Each packet carries the Pokémon's UUID, its original position and the chosen
                // slot. The move itself is done by the server.
                CobblemonNetwork.sendToServer(new MovePCPokemonPacket(poke.getUuid(), originalPos, newPosition));
                usedSlots.add(targetSlot);
                moved++;
            } else {
                leftBehind++;
            }
        }

        pcGui.playSound(CobblemonSounds.PC_DROP);

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            if (leftBehind > 0) {
                // Box indexes start at zero but are shown starting at one, so index 2 is reported
                // as Box 3.
                client.field_1724.method_7353(class_2561.method_43470("Moved " + moved + " Pokemon to Box " + (targetBox + 1) + ". " + leftBehind + " left in original box (not enough space)."), true);
            } else {
                client.field_1724.method_7353(class_2561.method_43470("Moved " + moved + " Pokemon to Box " + (targetBox + 1)), true);
            }
        }

        // State is cleared whether or not every Pokémon found a slot. Any left behind were never
        // sent, so they stay in their original box.
        MassMoveState.clear();
    }

    private int getCurrentBox() {
        return ((StorageWidgetAccessor) storageWidget).getBox();
    }

    /**
     * Returns the lowest slot from 0 to 29 that is empty on the client and not in excludeSlots, or
     * -1 if there is none. Example: slots 0 and 1 occupied and excludeSlots = {2} gives 3.
     */
    private int findEmptySlot(ClientPC pc, int boxNumber, Set<Integer> excludeSlots) {
        for (int i = 0; i < 30; i++) {
            if (excludeSlots.contains(i)) {
                continue;
            }
            PCPosition position = new PCPosition(boxNumber, i);
            if (pc.get(position) == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // In move mode the button is always enabled. Outside it, field_22763 is true only when
        // something is selected, and the label shows that count.
        if (MassMoveState.isInMoveMode()) {
            int count = MassMoveState.getGrabbedCount();
            this.method_25355(class_2561.method_43470("Place (" + count + ")"));
            this.field_22763 = true;
        } else {
            MultiSelector selector = (MultiSelector) storageWidget;
            int count = selector.boshTweaks$getSelectedPositions().size();
            if (count > 0) {
                this.method_25355(class_2561.method_43470("Pick Up (" + count + ")"));
                this.field_22763 = true;
            } else {
                this.method_25355(class_2561.method_43470("Move"));
                this.field_22763 = false;
            }
        }
        super.method_48579(context, mouseX, mouseY, delta);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
