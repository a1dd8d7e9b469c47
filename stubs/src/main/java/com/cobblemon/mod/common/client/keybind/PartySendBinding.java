/* Stand-in for Cobblemon's send-out key binding: on release it sends the send-out request for the selected slot. */
package com.cobblemon.mod.common.client.keybind;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.net.messages.server.SendOutPokemonPacket;

public class PartySendBinding {
    public void onRelease() {
        ClientStorageManager storage = CobblemonClient.INSTANCE.getStorage();
        if (storage.getMyParty().get(storage.getSelectedSlot()) != null) {
            CobblemonNetwork.sendToServer(new SendOutPokemonPacket(storage.getSelectedSlot()));
        }
    }
}
