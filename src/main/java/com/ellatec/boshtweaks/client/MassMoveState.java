package com.ellatec.boshtweaks.client;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks mass move state for Cobblemon PC boxes.
 * Holds the grabbed Pokemon and their original positions while move mode is active.
 */
public class MassMoveState {
    private static boolean isMoving = false;
    private static final List<Pokemon> grabbedPokemon = new ArrayList<>();
    private static final Map<Pokemon, PCPosition> originalPositions = new HashMap<>();
    
    /**
     * Checks if mass move mode is active.
     * @return true if move mode is active
     */
    public static boolean isInMoveMode() {
        return isMoving;
    }
    
    /**
     * Starts mass move mode with grabbed Pokemon.
     * @param pokemon List of grabbed Pokemon
     * @param positions List of original PCPositions for each grabbed Pokemon
     */
    public static void startMove(List<Pokemon> pokemon, List<PCPosition> positions) {
        isMoving = true;
        grabbedPokemon.clear();
        originalPositions.clear();
        
        // Pair Pokemon with positions up to the shorter list's length
        int size = Math.min(pokemon.size(), positions.size());
        for (int i = 0; i < size; i++) {
            Pokemon poke = pokemon.get(i);
            PCPosition pos = positions.get(i);
            if (poke != null && pos != null) {
                grabbedPokemon.add(poke);
                originalPositions.put(poke, pos);
            }
        }
    }
    
    /**
     * Gets the list of grabbed Pokemon.
     * @return List of grabbed Pokemon
     */
    public static List<Pokemon> getGrabbedPokemon() {
        return new ArrayList<>(grabbedPokemon);
    }
    
    /**
     * Gets the original positions of grabbed Pokemon.
     * @return Map of Pokemon to their original PCPosition
     */
    public static Map<Pokemon, PCPosition> getOriginalPositions() {
        return new HashMap<>(originalPositions);
    }
    
    /**
     * Gets the number of grabbed Pokemon.
     * @return Number of grabbed Pokemon
     */
    public static int getGrabbedCount() {
        return grabbedPokemon.size();
    }
    
    /**
     * Clears the move state and resets back to normal mode.
     */
    public static void clear() {
        isMoving = false;
        grabbedPokemon.clear();
        originalPositions.clear();
    }
}
