/* Stand-in for Cobblemon's Summary screen: shows one Pokemon. */
package com.cobblemon.mod.common.client.gui.summary;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class Summary extends class_437 {
    private final Pokemon currentPokemon;

    public Summary(Pokemon currentPokemon) {
        super(class_2561.method_43470("Summary"));
        this.currentPokemon = currentPokemon;
    }

    /**
     * init is empty in this stub, while Cobblemon's Summary builds its widgets there.
     */
    @Override
    protected void method_25426() {
    }

    public Pokemon getCurrentPokemon() {
        return currentPokemon;
    }
}
