/* Stand-in for Cobblemon's EggGroup: the egg groups of the games. */
package com.cobblemon.mod.common.api.pokemon.egg;

public enum EggGroup {
    MONSTER, WATER_1, BUG, FLYING, FIELD, FAIRY, GRASS, HUMAN_LIKE, WATER_3, MINERAL, AMORPHOUS, WATER_2, DITTO,
    DRAGON, UNDISCOVERED
}
