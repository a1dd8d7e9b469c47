/* Stand-in for Cobblemon's ClientBattlePokemon: species, render state, properties, stat changes and HP. */
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class ClientBattlePokemon {
    private final Species species;
    private final class_5250 displayName;
    private final PosableState state = new PosableState();
    private final PokemonProperties properties = new PokemonProperties();
    private final Map<Stat, Integer> statChanges = new LinkedHashMap<>();
    private float hpValue;
    private float maxHp;

    public ClientBattlePokemon(Species species, String displayName, float hpValue, float maxHp) {
        this.species = species;
        this.displayName = class_2561.method_43470(displayName);
        this.hpValue = hpValue;
        this.maxHp = maxHp;
    }

    public Species getSpecies() {
        return species;
    }

    public class_5250 getDisplayName() {
        return displayName;
    }

    public PosableState getState() {
        return state;
    }

    public PokemonProperties getProperties() {
        return properties;
    }

    public Map<Stat, Integer> getStatChanges() {
        return statChanges;
    }

    public float getHpValue() {
        return hpValue;
    }

    public void setHpValue(float hpValue) {
        this.hpValue = hpValue;
    }

    public float getMaxHp() {
        return maxHp;
    }
}
