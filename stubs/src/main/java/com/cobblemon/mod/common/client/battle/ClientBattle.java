/* Stand-in for Cobblemon's ClientBattle: side 1 is the player's; a pnx such as "p2a" names side 2, position a. */
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import net.minecraft.class_2561;

public class ClientBattle {
    private final ClientBattleSide side1;
    private final ClientBattleSide side2;
    private final List<class_2561> messages = new ArrayList<>();

    public ClientBattle(ClientBattleSide side1, ClientBattleSide side2) {
        this.side1 = side1;
        this.side2 = side2;
    }

    public ClientBattleSide getSide1() {
        return side1;
    }

    public ClientBattleSide getSide2() {
        return side2;
    }

    /** The battle log. */
    public List<class_2561> getMessages() {
        return messages;
    }

    public Pair<ClientBattleSide, ActiveClientBattlePokemon> getPokemonFromPNX(String pnx) {
        ClientBattleSide side = pnx.charAt(1) == '1' ? side1 : side2;
        return new Pair<>(side, side.getActiveClientBattlePokemon().get(pnx.charAt(2) - 'a'));
    }
}
