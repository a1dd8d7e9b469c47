/* Stand-in for Cobblemon's battle message handler: adds the packet's messages to the open battle's log. */
package com.cobblemon.mod.common.client.net.battle;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;

import net.minecraft.class_310;

public class BattleMessageHandler {
    public static final BattleMessageHandler INSTANCE = new BattleMessageHandler();

    public void handle(BattleMessagePacket packet, class_310 client) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle != null) {
            battle.getMessages().addAll(packet.getMessages());
        }
    }
}
