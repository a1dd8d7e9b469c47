/* Stand-in for Cobblemon's ActiveClientBattlePokemon: the Pokemon in one active position of a side. */
package com.cobblemon.mod.common.client.battle;

public class ActiveClientBattlePokemon {
    private final ClientBattlePokemon battlePokemon;

    public ActiveClientBattlePokemon(ClientBattlePokemon battlePokemon) {
        this.battlePokemon = battlePokemon;
    }

    public ClientBattlePokemon getBattlePokemon() {
        return battlePokemon;
    }
}
