/* Stand-in for Cobblemon's client storage: the party and its selected slot. */
package com.cobblemon.mod.common.client.storage;

public class ClientStorageManager {
    private final ClientParty myParty = new ClientParty();
    private int selectedSlot;

    public ClientParty getMyParty() {
        return myParty;
    }

    public int getSelectedSlot() {
        return selectedSlot;
    }

    public void setSelectedSlot(int selectedSlot) {
        this.selectedSlot = selectedSlot;
    }
}
