/* Stand-in for Cobblemon's Pokemon: plain data a caller sets; its entity is set while it is sent out. */
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private Species species;
    private FormData form;
    private final IVs ivs = new IVs();
    private boolean shiny;
    private final Set<class_2960> marks = new HashSet<>();
    private Set<String> aspects = new HashSet<>();
    private class_1799 heldItem = class_1799.field_8037;
    private PokemonEntity entity;

    public Pokemon(Species species) {
        this.species = species;
        this.form = species.getStandardForm();
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }

    public IVs getIvs() {
        return ivs;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public Set<class_2960> getMarks() {
        return marks;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public void setAspects(Set<String> aspects) {
        this.aspects = aspects;
    }

    public class_1799 heldItem() {
        return heldItem;
    }

    public void setHeldItem(class_1799 heldItem) {
        this.heldItem = heldItem;
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    public void setEntity(PokemonEntity entity) {
        this.entity = entity;
    }
}
