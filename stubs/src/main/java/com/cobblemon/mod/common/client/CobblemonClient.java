/* Stand-in for Cobblemon's client: its storage, and the battle that is open (set by the caller). */
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private final ClientStorageManager storage = new ClientStorageManager();
    private ClientBattle battle;

    private CobblemonClient() {
    }

    public ClientStorageManager getStorage() {
        return storage;
    }

    public ClientBattle getBattle() {
        return battle;
    }

    public void setBattle(ClientBattle battle) {
        this.battle = battle;
    }
}
