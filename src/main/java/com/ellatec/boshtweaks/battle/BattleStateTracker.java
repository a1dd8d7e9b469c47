/*
 * Builds a running picture of the battle field from translation keys passed one at a time to
 * processTranslationKey, which bumps an approximate turn counter and then routes the key by
 * substring to a handler for weather, terrain, field effects or side conditions. Each handler
 * lowercases the key, treats words such as end, clear or stop as removal, and otherwise records
 * the named condition with the current turn as its start. The getters turn those start turns into
 * elapsed counts by subtracting them from the counter, and all state persists in one shared
 * instance until reset.
 */
package com.ellatec.boshtweaks.battle;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that tracks battle conditions based on translation key messages.
 */
public class BattleStateTracker {
    /**
     * Single shared instance with no synchronization on its state.
     */
    private static final BattleStateTracker INSTANCE = new BattleStateTracker();

    // Weather state
    private String currentWeather = null;
    /**
     * Turn at which the current weather was recorded; it is left unchanged when the weather
     * clears.
     */
    private int weatherStartTurn = 0;

    // Terrain state (single active at a time)
    private String currentTerrain = null;
    private int terrainStartTurn = 0;

    // Field conditions (multiple can be active)
    // Map of condition name -> turn started
    private final Map<String, Integer> fieldConditions = new HashMap<>();

    // Side conditions per side
    private final Map<String, SideConditionState> playerSideConditions = new HashMap<>();
    private final Map<String, SideConditionState> opponentSideConditions = new HashMap<>();

    // Turn counter (approximate - increments on certain events)
    private int currentTurn = 0;

    public static BattleStateTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Process a translation key and update state accordingly.
     */
    public void processTranslationKey(String key) {
        // Null keys are ignored without touching the turn counter.
        if (key == null) return;

        // Track turn progression
        if (key.contains("turn")) {
            // This check does not return, so a key containing both "turn" and "weather" advances
            // the counter and is still handled as weather; these dispatch checks use the key as
            // given, not lowercased.
            currentTurn++;
        }

        // Weather detection
        if (key.contains("weather")) {
            // Branches are tried in order and each returns, so a key matching several categories
            // goes only to the first, e.g. weather wins over terrain.
            processWeather(key);
            return;
        }

        // Terrain detection
        if (key.contains("terrain")) {
            processTerrain(key);
            return;
        }

        // Field effects (Trick Room, Gravity, etc.)
        if (key.contains("field_effect") || key.contains("fieldeffect")) {
            processFieldEffect(key);
            return;
        }

        // Side conditions (entry hazards and screens)
        if (key.contains("side_condition") || key.contains("sidecondition") ||
            key.contains("sidestart") || key.contains("sideend")) {
            processSideCondition(key);
            return;
        }
    }

    private void processWeather(String key) {
        // Removal words are tested before any weather name, so a key naming rain together with end
        // clears the weather instead of setting Rain.
        String lowerKey = key.toLowerCase();

        // Check for weather end/clear
        if (lowerKey.contains("end") || lowerKey.contains("clear") || lowerKey.contains("stop")) {
            currentWeather = null;
            return;
        }

        // Weather start detection - match various patterns
        if (lowerKey.contains("rain") || lowerKey.contains("raindance")) {
            currentWeather = "Rain";
            weatherStartTurn = currentTurn;
        } else if (lowerKey.contains("sun") || lowerKey.contains("harsh_sunlight") || lowerKey.contains("sunnyday")) {
            currentWeather = "Sun";
            weatherStartTurn = currentTurn;
        } else if (lowerKey.contains("sandstorm") || lowerKey.contains("sand")) {
            currentWeather = "Sandstorm";
            weatherStartTurn = currentTurn;
        } else if (lowerKey.contains("hail")) {
            currentWeather = "Hail";
            weatherStartTurn = currentTurn;
        } else if (lowerKey.contains("snow")) {
            currentWeather = "Snow";
            weatherStartTurn = currentTurn;
        }
    }

    private void processTerrain(String key) {
        String lowerKey = key.toLowerCase();

        // Check for terrain end/clear
        if (lowerKey.contains("end") || lowerKey.contains("clear") || lowerKey.contains("stop")) {
            currentTerrain = null;
            return;
        }

        // Terrain start detection
        if (lowerKey.contains("electric")) {
            currentTerrain = "Electric Terrain";
            terrainStartTurn = currentTurn;
        } else if (lowerKey.contains("grassy")) {
            currentTerrain = "Grassy Terrain";
            terrainStartTurn = currentTurn;
        } else if (lowerKey.contains("misty")) {
            currentTerrain = "Misty Terrain";
            terrainStartTurn = currentTurn;
        } else if (lowerKey.contains("psychic")) {
            currentTerrain = "Psychic Terrain";
            terrainStartTurn = currentTurn;
        }
    }

    private void processFieldEffect(String key) {
        String lowerKey = key.toLowerCase();

        // The removal test runs separately from the effect name, and keys naming none of the four
        // effects change nothing.
        boolean isEnd = lowerKey.contains("ended") || lowerKey.contains("end") ||
                       lowerKey.contains("stop") || lowerKey.contains("clear");

        String effect = null;
        if (lowerKey.contains("trick_room") || lowerKey.contains("trickroom")) {
            effect = "Trick Room";
        } else if (lowerKey.contains("gravity")) {
            effect = "Gravity";
        } else if (lowerKey.contains("magic_room") || lowerKey.contains("magicroom")) {
            effect = "Magic Room";
        } else if (lowerKey.contains("wonder_room") || lowerKey.contains("wonderroom")) {
            effect = "Wonder Room";
        }

        if (effect != null) {
            if (isEnd) {
                fieldConditions.remove(effect);
            } else {
                // Starting an effect that is already active overwrites its start turn with the
                // current turn.
                fieldConditions.put(effect, currentTurn);
            }
        }
    }

    private void processSideCondition(String key) {
        String lowerKey = key.toLowerCase();

        // Determine if this affects player side or opponent side
        boolean isAlly = lowerKey.contains("ally") || lowerKey.contains("player") || lowerKey.contains("p1");
        boolean isOpponent = lowerKey.contains("opponent") || lowerKey.contains("foe") || lowerKey.contains("p2");
        boolean isEnd = lowerKey.contains("end") || lowerKey.contains("clear") || lowerKey.contains("stop") || lowerKey.contains("fade");

        // Determine target map - ALLY side = player conditions (affects our Pokemon)
        Map<String, SideConditionState> targetMap;
        // E.g. a key containing p1 but none of opponent, foe or p2 goes to the player map; a key
        // matching both sides or neither returns without changes.
        if (isAlly && !isOpponent) {
            targetMap = playerSideConditions;
        } else if (isOpponent && !isAlly) {
            targetMap = opponentSideConditions;
        } else {
            // Ambiguous - skip
            return;
        }

        // Identify the condition
        String condition = null;
        boolean stackable = false;

        if (lowerKey.contains("reflect")) {
            condition = "Reflect";
        } else if (lowerKey.contains("light_screen") || lowerKey.contains("lightscreen")) {
            condition = "Light Screen";
        } else if (lowerKey.contains("aurora_veil") || lowerKey.contains("auroraveil")) {
            condition = "Aurora Veil";
        } else if (lowerKey.contains("tailwind")) {
            condition = "Tailwind";
        } else if (lowerKey.contains("stealth_rock") || lowerKey.contains("stealthrock")) {
            condition = "Stealth Rock";
        } else if (lowerKey.contains("sticky_web") || lowerKey.contains("stickyweb")) {
            condition = "Sticky Web";
        } else if (lowerKey.contains("toxic_spikes") || lowerKey.contains("toxicspikes")) {
            condition = "Toxic Spikes";
            stackable = true;
        } else if (lowerKey.contains("spikes")) {
            // Only reached when the key lacked toxic_spikes and toxicspikes, since those also
            // contain spikes and are caught by the earlier branch.
            condition = "Spikes";
            stackable = true;
        }

        if (condition != null) {
            if (isEnd) {
                targetMap.remove(condition);
            } else {
                // Check for stacking
                SideConditionState existing = targetMap.get(condition);
                // Only Spikes and Toxic Spikes stack: a second start raises stacks from 1 to 2 and
                // keeps the first start turn, while a repeated non-stackable condition is replaced
                // by a fresh entry.
                if (existing != null && stackable) {
                    existing.stacks++;
                } else {
                    targetMap.put(condition, new SideConditionState(currentTurn, 1));
                }
            }
        }
    }

    // Getters for HUD rendering
    public String getCurrentWeather() {
        return currentWeather;
    }

    public int getWeatherTurns() {
        // Example: weather recorded at turn 3 with currentTurn now 7 gives 4; the value is
        // computed even when no weather is active.
        return currentTurn - weatherStartTurn;
    }

    public String getCurrentTerrain() {
        return currentTerrain;
    }

    public int getTerrainTurns() {
        return currentTurn - terrainStartTurn;
    }

    public Map<String, Integer> getFieldConditions() {
        // Returns the live map, not a copy, so changes made by callers alter tracker state.
        return fieldConditions;
    }

    public int getFieldConditionTurns(String condition) {
        Integer start = fieldConditions.get(condition);
        return start != null ? currentTurn - start : 0;
    }

    public Map<String, SideConditionState> getPlayerSideConditions() {
        return playerSideConditions;
    }

    public Map<String, SideConditionState> getOpponentSideConditions() {
        return opponentSideConditions;
    }

    public int getCurrentTurn() {
        return currentTurn;
    }

    public boolean hasAnyConditions() {
        // False only when weather and terrain are both null and all three condition maps are
        // empty.
        return currentWeather != null ||
               currentTerrain != null ||
               !fieldConditions.isEmpty() ||
               !playerSideConditions.isEmpty() ||
               !opponentSideConditions.isEmpty();
    }

    /**
     * Reset all state.
     */
    public void reset() {
        // weatherStartTurn and terrainStartTurn are not reset, so the turn getters keep using the
        // old values until new weather or terrain is recorded.
        currentWeather = null;
        currentTerrain = null;
        fieldConditions.clear();
        playerSideConditions.clear();
        opponentSideConditions.clear();
        currentTurn = 0;
    }

    /**
     * Holds state for a side condition (Spikes, Reflect, etc.)
     */
    public static class SideConditionState {
        /**
         * Fixed at creation; stacks stays mutable so that stackable hazards can be incremented in
         * place.
         */
        public final int startTurn;
        public int stacks;

        public SideConditionState(int startTurn, int stacks) {
            this.startTurn = startTurn;
            this.stacks = stacks;
        }
    }
}
