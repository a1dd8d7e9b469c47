/* Stand-in for Cobblemon's send-out request (the server sends out, or recalls, the Pokemon of that party slot). */
package com.cobblemon.mod.common.net.messages.server;

import com.cobblemon.mod.common.api.net.NetworkPacket;

public record SendOutPokemonPacket(int slot) implements NetworkPacket {
}
