/* Stand-in for Cobblemon's health change handler: sets the new health on the Pokemon at the packet's pnx. */
package com.cobblemon.mod.common.client.net.battle;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.net.messages.client.battle.BattleHealthChangePacket;

import net.minecraft.class_310;

public class BattleHealthChangeHandler {
    public static final BattleHealthChangeHandler INSTANCE = new BattleHealthChangeHandler();

    public void handle(BattleHealthChangePacket packet, class_310 client) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle != null) {
            battle.getPokemonFromPNX(packet.getPnx()).getSecond().getBattlePokemon().setHpValue(packet.getNewHealth());
        }
    }
}
