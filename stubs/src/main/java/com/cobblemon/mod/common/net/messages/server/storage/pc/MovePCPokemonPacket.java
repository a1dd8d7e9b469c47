/* Stand-in for Cobblemon's request to move a Pokemon within the PC. */
package com.cobblemon.mod.common.net.messages.server.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

public record MovePCPokemonPacket(UUID pokemonID, PCPosition oldPosition, PCPosition newPosition) implements NetworkPacket {
}
