package com.ellatec.boshtweaks.api;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

/**
 * Interface added to GUI screens via mixin for multi-select functionality.
 */
public interface MultiSelector {
    /**
     * Whether multi-select mode is currently active.
     */
    boolean boshTweaks$isMultiSelecting();

    /**
     * Gets all selected PC positions/slots.
     */
    List<PCPosition> boshTweaks$getSelectedPositions();

    /**
     * Gets all selected Pokemon.
     */
    List<Pokemon> boshTweaks$getSelectedPokemon();

    /**
     * Clears all selections and exits multi-select mode.
     */
    void boshTweaks$clearMultiSelection();
}
