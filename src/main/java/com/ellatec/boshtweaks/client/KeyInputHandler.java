/*
 * At the end of each client tick while a player exists, polls the three BoshTweaks bindings. The
 * config key opens the screen at once; the other two keys drive small state machines kept in
 * static fields. Send-out walks party slots 0 to 5, taking one slot every third tick, while
 * retrieve makes one pass over the same slots. Both reach Cobblemon's client storage and party
 * through reflection, select a slot, then invoke onRelease on Cobblemon's send-out binding. Every
 * reflective failure is caught and ignored, so a missing member skips that step without an error.
 */
package com.ellatec.boshtweaks.client;

import com.ellatec.boshtweaks.config.BoshTweaksConfigScreen;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class KeyInputHandler {
    /**
     * currentSlot is the next party index to try, and sendOutDelay is the number of ticks left
     * before trying it. Both matter only while isSendingOut is true.
     */
    private static int sendOutDelay = 0;
    private static int currentSlot = 0;
    private static boolean isSendingOut = false;
    /**
     * retrieveDelay is only ever set to 0, so the recall pass runs on the same tick that the key
     * is seen.
     */
    private static int retrieveDelay = 0;
    private static boolean isRetrieving = false;
    
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no player the whole tick is skipped, key checks included, so an unfinished
            // send-out sequence pauses rather than ending.
            if (client.field_1724 == null) {
                return;
            }
            
            // Check for send out key
            while (KeyBindings.sendOutAllKey.method_1436()) {
                // A new press restarts the sequence at slot 0, even partway through a run. Because
                // the body only resets state, several true results in one tick act like one.
                isSendingOut = true;
                currentSlot = 0;
                sendOutDelay = 0;
            }
            
            // Check for retrieve key
            while (KeyBindings.retrieveAllKey.method_1436()) {
                isRetrieving = true;
                retrieveDelay = 0;
            }
            
            // Check for config key (F9)
            while (KeyBindings.openConfigKey.method_1436()) {
                // Builds the config screen with the client's field_1755 as its argument and passes
                // it to method_1507.
                net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
                mc.method_1507(BoshTweaksConfigScreen.create(mc.field_1755));
            }
            
            // Handle sending out Pokemon in slots 0-5 (6 Pokemon)
            if (isSendingOut) {
                // Timing example: a press on tick t sends slot 0 at t. The delay of 2 then counts
                // down on t+1 and t+2, so slot 1 goes at t+3 and slot 5 at t+15. On tick t+18
                // currentSlot is 6 and the sequence ends.
                if (sendOutDelay > 0) {
                    sendOutDelay--;
                } else if (currentSlot < 6) {
                    // Send out Pokemon in current slot
                    sendOutPokemonInSlot(currentSlot);
                    // The slot advances whether or not anything was sent, so an empty or
                    // already-out slot still takes a three-tick step.
                    currentSlot++;
                    sendOutDelay = 2; // Delay between Pokemon send-out
                } else {
                    isSendingOut = false;
                }
            }
            
            // Handle retrieving all Pokemon that are currently out
            if (isRetrieving) {
                if (retrieveDelay > 0) {
                    retrieveDelay--;
                } else {
                    // A single pass recalls every Pokemon that is out
                    retrieveAllPokemon();
                    isRetrieving = false;
                }
            }
        });
    }
    
    private static void sendOutPokemonInSlot(int slot) {
        try {
            Object storage = 
                com.cobblemon.mod.common.client.CobblemonClient.INSTANCE.getStorage();
            
            // The party is read first from a declared field named myParty, made accessible. Only
            // if that throws is a public getParty method tried. If both fail, party stays null and
            // the call does nothing.
            Object party = null;
            try {
                java.lang.reflect.Field partyField = storage.getClass().getDeclaredField("myParty");
                partyField.setAccessible(true);
                party = partyField.get(storage);
            } catch (Exception e) {
                try {
                    java.lang.reflect.Method partyMethod = storage.getClass().getMethod("getParty");
                    party = partyMethod.invoke(storage);
                } catch (Exception e2) {
                    // Can't get party
                }
            }
            
            if (party != null) {
                // get(int) is resolved on the party's runtime class. A missing method or a
                // throwing call is swallowed by the outer catch.
                java.lang.reflect.Method getMethod = party.getClass().getMethod("get", int.class);
                Object pokemon = getMethod.invoke(party, slot);
                
                if (pokemon != null) {
                    // Check if Pokemon is already out
                    boolean isOut = false;
                    // A Pokemon counts as out when getEntity returns non-null. If that lookup
                    // throws, the Pokemon is treated as not out and a send-out is still attempted.
                    try {
                        java.lang.reflect.Method getEntityMethod = pokemon.getClass().getMethod("getEntity");
                        Object entity = getEntityMethod.invoke(pokemon);
                        isOut = (entity != null);
                    } catch (Exception e) {
                        // Can't check, assume not out
                    }
                    
                    // retrieveAllPokemon fires this same binding on out Pokemon to recall them, so
                    // skipping out slots here keeps send-out from acting on them.
                    if (!isOut) {
                        // Set selected slot and trigger the send-out keybind
                        try {
                            // Set the selected slot via its setter
                            try {
                                // The setter and the direct field write are both tried, each in
                                // its own catch, so the slot is still set when only one of them
                                // exists.
                                java.lang.reflect.Method setSelectedSlotMethod = storage.getClass().getMethod("setSelectedSlot", int.class);
                                setSelectedSlotMethod.invoke(storage, slot);
                            } catch (Exception e) {
                                // Setter not available
                            }
                            // Also set the field directly
                            try {
                                java.lang.reflect.Field slotField = storage.getClass().getDeclaredField("selectedSlot");
                                slotField.setAccessible(true);
                                slotField.set(storage, slot);
                            } catch (Exception e2) {
                                // Can't set slot - continue anyway
                            }
                            
                            // Send out the selected Pokemon using Cobblemon's send-out keybind
                            Object keyBindsObject = com.cobblemon.mod.common.client.keybind.CobblemonKeyBinds.INSTANCE;
                            // The binding is read through getSEND_OUT_POKEMON on the
                            // CobblemonKeyBinds instance. If that getter or onRelease is missing,
                            // this slot is silently skipped.
                            java.lang.reflect.Method getSendOutMethod = keyBindsObject.getClass().getMethod("getSEND_OUT_POKEMON");
                            Object sendOutBinding = getSendOutMethod.invoke(keyBindsObject);
                            
                            // Call onRelease() on the keybinding, as a key release would
                            java.lang.reflect.Method onReleaseMethod = sendOutBinding.getClass().getMethod("onRelease");
                            onReleaseMethod.invoke(sendOutBinding);
                        } catch (Exception e) {
                            // Ignore and continue
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignore and continue
        }
    }
    
    private static void retrieveAllPokemon() {
        try {
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            if (client.field_1724 == null) {
                return;
            }
            
            Object storage = 
                com.cobblemon.mod.common.client.CobblemonClient.INSTANCE.getStorage();
            
            // The party lookup uses the same myParty field with a getParty fallback as
            // sendOutPokemonInSlot, and a null party ends the pass.
            Object party = null;
            try {
                java.lang.reflect.Field partyField = storage.getClass().getDeclaredField("myParty");
                partyField.setAccessible(true);
                party = partyField.get(storage);
            } catch (Exception e) {
                try {
                    java.lang.reflect.Method partyMethod = storage.getClass().getMethod("getParty");
                    party = partyMethod.invoke(storage);
                } catch (Exception e2) {
                    // Can't get party
                }
            }
            
            if (party != null) {
                // Check all 6 slots for out Pokemon
                for (int i = 0; i < 6; i++) {
                    try {
                        java.lang.reflect.Method getMethod = party.getClass().getMethod("get", int.class);
                        Object pokemon = getMethod.invoke(party, i);
                        
                        if (pokemon != null) {
                            // Check if this Pokemon is out
                            boolean isOut = false;
                            try {
                                java.lang.reflect.Method getEntityMethod = pokemon.getClass().getMethod("getEntity");
                                Object entity = getEntityMethod.invoke(pokemon);
                                isOut = (entity != null);
                            } catch (Exception e) {
                                // Can't check, assume not out
                            }
                            
                            // Only out Pokemon are acted on. Slots whose getEntity lookup throws
                            // count as not out and are left alone.
                            if (isOut) {
                                try {
                                    // Set selected slot to this out Pokemon's slot
                                    try {
                                        // Here the field write runs only when the setter throws,
                                        // whereas send-out tries both.
                                        java.lang.reflect.Method setSelectedSlotMethod = storage.getClass().getMethod("setSelectedSlot", int.class);
                                        setSelectedSlotMethod.invoke(storage, i);
                                    } catch (Exception e) {
                                        // Try field access
                                        try {
                                            java.lang.reflect.Field slotField = storage.getClass().getDeclaredField("selectedSlot");
                                            slotField.setAccessible(true);
                                            slotField.set(storage, i);
                                        } catch (Exception e2) {
                                            // Can't set slot - continue anyway
                                        }
                                    }
                                    
                                    // Send out (which will recall since it's out)
                                    Object keyBindsObject = com.cobblemon.mod.common.client.keybind.CobblemonKeyBinds.INSTANCE;
                                    // Selection and trigger happen back to back for each slot, so
                                    // each onRelease call follows the selection of its own slot.
                                    java.lang.reflect.Method getSendOutMethod = keyBindsObject.getClass().getMethod("getSEND_OUT_POKEMON");
                                    Object sendOutBinding = getSendOutMethod.invoke(keyBindsObject);
                                    
                                    java.lang.reflect.Method onReleaseMethod = sendOutBinding.getClass().getMethod("onRelease");
                                    onReleaseMethod.invoke(sendOutBinding);
                                } catch (Exception e) {
                                    // Continue to next Pokemon
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Continue to next slot
                    }
                }
            }
        } catch (Exception e) {
            // Ignore and continue
        }
    }
}
