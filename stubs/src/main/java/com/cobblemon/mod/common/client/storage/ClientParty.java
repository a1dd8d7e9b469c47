/* Stand-in for Cobblemon's client party: six slots. */
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class ClientParty {
    private final Pokemon[] slots = new Pokemon[6];

    public Pokemon get(int slot) {
        return slots[slot];
    }

    public void set(int slot, Pokemon pokemon) {
        slots[slot] = pokemon;
    }
}
