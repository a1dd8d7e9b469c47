/* Stand-in for Cobblemon's key bindings: the send-out binding. */
package com.cobblemon.mod.common.client.keybind;

public final class CobblemonKeyBinds {
    public static final CobblemonKeyBinds INSTANCE = new CobblemonKeyBinds();

    private final PartySendBinding sendOutPokemon = new PartySendBinding();

    private CobblemonKeyBinds() {
    }

    public PartySendBinding getSEND_OUT_POKEMON() {
        return sendOutPokemon;
    }
}
