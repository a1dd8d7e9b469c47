/* Stand-in for Cobblemon's health change packet: the new health of the Pokemon at a pnx. */
package com.cobblemon.mod.common.net.messages.client.battle;

public record BattleHealthChangePacket(String pnx, float newHealth) {
    public String getPnx() {
        return pnx;
    }

    public float getNewHealth() {
        return newHealth;
    }
}
