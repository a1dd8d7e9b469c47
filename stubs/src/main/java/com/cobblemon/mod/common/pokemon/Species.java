/*
 * Stand-in for Cobblemon's Species: name, forms (the standard one first), egg groups, male ratio (-1: genderless)
 * and egg cycles. getForm picks the first other form whose aspects all stand in the given set.
 */
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Species {
    private final String name;
    private final FormData standardForm;
    private final List<FormData> forms = new ArrayList<>();
    private Set<EggGroup> eggGroups = new LinkedHashSet<>();
    private float maleRatio = 0.5f;
    private int eggCycles = 20;

    public Species(String name, FormData standardForm) {
        this.name = name;
        this.standardForm = standardForm;
        this.forms.add(standardForm);
    }

    public String getName() {
        return name;
    }

    public FormData getStandardForm() {
        return standardForm;
    }

    public Species addForm(FormData form) {
        forms.add(form);
        return this;
    }

    public FormData getForm(Set<String> aspects) {
        for (FormData form : forms) {
            if (form != standardForm && !form.getAspects().isEmpty() && aspects.containsAll(form.getAspects())) {
                return form;
            }
        }
        return standardForm;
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

    public int getEggCycles() {
        return eggCycles;
    }

    public void setEggCycles(int eggCycles) {
        this.eggCycles = eggCycles;
    }
}
