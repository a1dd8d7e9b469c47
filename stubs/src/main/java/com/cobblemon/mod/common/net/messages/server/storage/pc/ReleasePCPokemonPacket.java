/* Stand-in for Cobblemon's request to release a Pokemon from the PC. */
package com.cobblemon.mod.common.net.messages.server.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

public record ReleasePCPokemonPacket(UUID pokemonID, PCPosition position) implements NetworkPacket {
}
