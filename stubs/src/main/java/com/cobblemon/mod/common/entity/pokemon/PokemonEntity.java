/* Stand-in for Cobblemon's PokemonEntity: its Pokemon, the item it shows, and its client render state. */
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/**
 * Extends the plain entity class in this stub; Cobblemon's PokemonEntity is a living mob.
 */
public class PokemonEntity extends class_1297 {
    private final Pokemon pokemon;
    private class_1799 shownItem = class_1799.field_8037;
    private final PokemonClientDelegate delegate = new PokemonClientDelegate();

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(world);
        this.pokemon = pokemon;
        delegate.setCurrentEntity(this);
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public class_1799 getShownItem() {
        return shownItem;
    }

    public void setShownItem(class_1799 shownItem) {
        this.shownItem = shownItem;
    }

    public PokemonClientDelegate getDelegate() {
        return delegate;
    }
}
