/*
 * Checks that the client has started with the mod wired in. Mixins have added their interfaces to
 * the PC screen and storage widget classes, exactly the expected key bindings exist with their
 * default keys, and the end-of-tick listeners are the mod's two handlers in a fixed order.
 */
package com.ellatec.boshtweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellatec.boshtweaks.api.MultiSelector;
import com.ellatec.boshtweaks.api.MultiSelectorState;
import com.ellatec.boshtweaks.mixin.StorageWidgetAccessor;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** J1: the client has started with the mod loaded, as the game does. */
class StartTest {

    @Test
    void mixinInterfacesStandOnTheirTargets() {
        // isAssignableFrom is true only when the mixin has actually added the interface to the
        // target class at load time, so a mixin that failed to apply fails here instead of later
        // as a cast error.
        assertTrue(MultiSelectorState.class.isAssignableFrom(PCGUI.class));
        assertTrue(MultiSelector.class.isAssignableFrom(StorageWidget.class));
        assertTrue(StorageWidgetAccessor.class.isAssignableFrom(StorageWidget.class));
    }

    @Test
    void theThreeKeyBindingsAreRegistered() {
        // Collectors.toMap throws on a duplicate translation key, so a binding registered twice
        // fails before the comparison; the map of each key to its bound key code must match
        // exactly, with no extra bindings.
        Map<String, Integer> keys = KeyBindingHelper.registered().stream()
                .collect(Collectors.toMap(class_304::getTranslationKey, class_304::getBoundKey));
        assertEquals(Map.of("key.boshtweaks.sendoutall", -1, "key.boshtweaks.retrieveall", -1, "key.boshtweaks.openconfig", 298), keys);
    }

    @Test
    void theModsTickHandlersAreRegistered() {
        // The client instance must exist before the listener list is read.
        assertNotNull(class_310.method_1551());
        List<String> handlers = ClientTickEvents.END_CLIENT_TICK.listeners().stream()
                .map(listener -> listener.getClass().getName().replaceAll("\\$\\$Lambda.*", ""))
                .toList();
        // List equality checks order, so the key input handler must register before the cosmetic
        // held-item handler.
        assertEquals(List.of("com.ellatec.boshtweaks.client.KeyInputHandler", "com.ellatec.boshtweaks.client.CosmeticHeldItemHandler"), handlers);
    }
}
