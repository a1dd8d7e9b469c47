/* Stand-in for Cobblemon's box slot: a slot at a PC position. */
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_4185;

public class BoxStorageSlot extends StorageSlot {
    private final PCPosition position;

    public BoxStorageSlot(int x, int y, StorageWidget parent, PCPosition position, class_4185.class_4241 onPress) {
        super(x, y, parent, onPress);
        this.position = position;
    }

    public PCPosition getPosition() {
        return position;
    }

    @Override
    public Pokemon getPokemon() {
        return getParent().getPcGui().getPc().get(position);
    }
}
