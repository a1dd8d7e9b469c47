/* Stand-in for Cobblemon's packet type: a record whose fields are the packet's. */
package com.cobblemon.mod.common.api.net;

public interface NetworkPacket {
}
