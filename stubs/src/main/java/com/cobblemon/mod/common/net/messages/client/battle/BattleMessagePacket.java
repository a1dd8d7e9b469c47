/* Stand-in for Cobblemon's battle message packet: the lines of text the battle shows. */
package com.cobblemon.mod.common.net.messages.client.battle;

import java.util.List;

import net.minecraft.class_2561;

public record BattleMessagePacket(List<class_2561> messages) {
    public List<class_2561> getMessages() {
        return messages;
    }
}
