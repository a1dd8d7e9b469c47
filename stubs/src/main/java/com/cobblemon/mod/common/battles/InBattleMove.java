/* Stand-in for Cobblemon's InBattleMove: a move's PP in the battle. */
package com.cobblemon.mod.common.battles;

public record InBattleMove(String id, int pp, int maxpp) {
    public int getPp() {
        return pp;
    }

    public int getMaxpp() {
        return maxpp;
    }
}
