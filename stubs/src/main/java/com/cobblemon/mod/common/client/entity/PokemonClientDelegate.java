/* Stand-in for Cobblemon's PokemonClientDelegate: a Pokemon entity's client render state. */
package com.cobblemon.mod.common.client.entity;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class PokemonClientDelegate extends PosableState {
    private PokemonEntity currentEntity;

    public void setCurrentEntity(PokemonEntity currentEntity) {
        this.currentEntity = currentEntity;
    }
}
