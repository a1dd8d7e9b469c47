/* Stand-in for Cobblemon's PosableState: the render state of a posable model, with its current aspects. */
package com.cobblemon.mod.common.client.render.models.blockbench;

import java.util.HashSet;
import java.util.Set;

public class PosableState {
    private Set<String> currentAspects = new HashSet<>();

    public Set<String> getCurrentAspects() {
        return currentAspects;
    }

    public void setCurrentAspects(Set<String> currentAspects) {
        this.currentAspects = currentAspects;
    }
}
