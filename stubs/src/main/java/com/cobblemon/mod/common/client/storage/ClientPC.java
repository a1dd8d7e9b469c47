/* Stand-in for Cobblemon's client PC: Pokemon by position, filled by the caller. */
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashMap;
import java.util.Map;

public class ClientPC {
    private final Map<PCPosition, Pokemon> pokemon = new HashMap<>();

    public Pokemon get(PCPosition position) {
        return pokemon.get(position);
    }

    public void set(PCPosition position, Pokemon value) {
        pokemon.put(position, value);
    }
}
