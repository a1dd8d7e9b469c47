/* Stand-in for Cobblemon's ClientBattleSide: its active Pokemon, position a first. */
package com.cobblemon.mod.common.client.battle;

import java.util.List;

public class ClientBattleSide {
    private final List<ActiveClientBattlePokemon> activeClientBattlePokemon;

    public ClientBattleSide(List<ActiveClientBattlePokemon> activeClientBattlePokemon) {
        this.activeClientBattlePokemon = activeClientBattlePokemon;
    }

    public List<ActiveClientBattlePokemon> getActiveClientBattlePokemon() {
        return activeClientBattlePokemon;
    }
}
