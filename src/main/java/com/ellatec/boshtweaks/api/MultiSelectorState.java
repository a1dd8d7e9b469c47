package com.ellatec.boshtweaks.api;

/**
 * Interface to query multi-select state from any GUI.
 */
public interface MultiSelectorState {
    /**
     * Whether multi-select mode is currently active.
     */
    boolean boshTweaks$isMultiSelecting();
}
