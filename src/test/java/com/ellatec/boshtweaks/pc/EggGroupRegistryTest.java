package com.ellatec.boshtweaks.pc;

import static com.cobblemon.mod.common.api.pokemon.egg.EggGroup.DRAGON;
import static com.cobblemon.mod.common.api.pokemon.egg.EggGroup.GRASS;
import static com.cobblemon.mod.common.api.pokemon.egg.EggGroup.MONSTER;
import static com.cobblemon.mod.common.api.pokemon.egg.EggGroup.WATER_1;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** J7: the registry the start loaded from the testdata mod's species files (src/test/resources/data/testdata). */
class EggGroupRegistryTest {

    @Test
    void speciesAndAdditionsOfAModMergeByName() {
        // species/a.json gives monster, grass; species_additions/b.json (target cobblemon:bulbasaur) dragon, nonsense
        assertEquals(List.of(MONSTER, GRASS, DRAGON), List.copyOf(EggGroupRegistry.get("Bulbasaur")));
    }

    @Test
    void anAdditionInASubfolderWithAPlainTargetAndNestedGroupsCounts() {
        assertEquals(Set.of(WATER_1), EggGroupRegistry.get("squirtle"));
    }
}
