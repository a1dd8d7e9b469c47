/* Stand-in for Cobblemon's PokemonProperties: the aspects a battle Pokemon was described with. */
package com.cobblemon.mod.common.api.pokemon;

import java.util.HashSet;
import java.util.Set;

public class PokemonProperties {
    private Set<String> aspects = new HashSet<>();

    public Set<String> getAspects() {
        return aspects;
    }

    public void setAspects(Set<String> aspects) {
        this.aspects = aspects;
    }
}
