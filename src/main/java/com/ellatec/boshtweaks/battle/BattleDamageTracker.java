package com.ellatec.boshtweaks.battle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks damage events from battle messages.
 * Singleton pattern for global access.
 */
public class BattleDamageTracker {
    private static final BattleDamageTracker INSTANCE = new BattleDamageTracker();

    // Event duration in milliseconds
    private static final long EVENT_DURATION_MS = 4000;

    // Pending state for tracking exact HP changes
    private float pendingOldHp = -1;
    private float pendingMaxHp = -1;
    private String pendingPokemonName = null;

    // Active event list
    private final List<DamageEvent> events = new ArrayList<>();

    public static BattleDamageTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Captures the HP state before a damage/heal message.
     */
    public void captureBeforeState(float oldHp, float maxHp, String pokemonName) {
        this.pendingOldHp = oldHp;
        this.pendingMaxHp = maxHp;
        this.pendingPokemonName = pokemonName;
    }

    /**
     * Processes the HP state after a damage/heal message.
     * Calculates exact HP change using real maxHp.
     */
    public void processAfterState(float newHp, float newMaxHp) {
        if (pendingPokemonName == null || pendingMaxHp <= 0) {
            return;
        }

        // Use the new maxHp if valid, otherwise keep old
        float maxHp = newMaxHp > 0 ? newMaxHp : pendingMaxHp;

        float hpChange = newHp - pendingOldHp;

        // Skip if no change
        if (Math.abs(hpChange) < 0.001f) {
            clearPending();
            return;
        }

        float percentChange = (hpChange / maxHp) * 100f;

        events.add(new DamageEvent(pendingPokemonName, percentChange, System.currentTimeMillis()));

        clearPending();
    }

    /**
     * Gets all active damage events (not expired).
     * Removes expired events as a side effect.
     */
    public List<DamageEvent> getRecentEvents() {
        long now = System.currentTimeMillis();
        events.removeIf(e -> (now - e.timestamp) > EVENT_DURATION_MS);
        return new ArrayList<>(events);
    }

    /**
     * Clears all events and pending state.
     */
    public void reset() {
        events.clear();
        clearPending();
    }

    private void clearPending() {
        pendingOldHp = -1;
        pendingMaxHp = -1;
        pendingPokemonName = null;
    }

    /**
     * Represents a single damage/heal event.
     */
    public record DamageEvent(
        String pokemonName,
        float percentChange,  // negative for damage, positive for heal
        long timestamp
    ) {}
}
