/*
 * Stand-in for Cobblemon's FormData: a form's types, base stats, abilities and the aspects that select it; its egg
 * groups and male ratio are empty and NaN unless the form sets its own (the species' then apply).
 */
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormData {
    private final String name;
    private final List<String> aspects;
    private ElementalType primaryType;
    private ElementalType secondaryType;
    private final Map<Stat, Integer> baseStats = new HashMap<>();
    private List<PotentialAbility> abilities = List.of();
    private Set<EggGroup> eggGroups = new LinkedHashSet<>();
    private float maleRatio = Float.NaN;

    public FormData(String name, List<String> aspects, ElementalType primaryType, ElementalType secondaryType) {
        this.name = name;
        this.aspects = aspects;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
    }

    public String getName() {
        return name;
    }

    public List<String> getAspects() {
        return aspects;
    }

    /**
     * Returns the form's own type, null when none was given; Cobblemon's FormData falls back to
     * the species' type.
     */
    public ElementalType getPrimaryType() {
        return primaryType;
    }

    public ElementalType getSecondaryType() {
        return secondaryType;
    }

    public Map<Stat, Integer> getBaseStats() {
        return baseStats;
    }

    public List<PotentialAbility> getAbilities() {
        return abilities;
    }

    public void setAbilities(List<PotentialAbility> abilities) {
        this.abilities = abilities;
    }

    public Set<EggGroup> getEggGroups() {
        return eggGroups;
    }

    public void setEggGroups(Set<EggGroup> eggGroups) {
        this.eggGroups = eggGroups;
    }

    public float getMaleRatio() {
        return maleRatio;
    }

    public void setMaleRatio(float maleRatio) {
        this.maleRatio = maleRatio;
    }
}
