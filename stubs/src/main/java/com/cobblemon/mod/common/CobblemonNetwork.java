/* Stand-in for Cobblemon's network: there is no server; every packet sent to it is recorded in order. */
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.ArrayList;
import java.util.List;

public final class CobblemonNetwork {
    private static final List<NetworkPacket> SENT = new ArrayList<>();

    private CobblemonNetwork() {
    }

    public static void sendToServer(NetworkPacket packet) {
        SENT.add(packet);
    }

    public static List<NetworkPacket> sent() {
        return SENT;
    }
}
