/*
 * Creates and registers three key bindings in one shared category: send out all, retrieve all and
 * open config. The static fields hold the registered bindings that KeyInputHandler polls every
 * tick, and they stay null until register runs.
 */
package com.ellatec.boshtweaks.client;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

public class KeyBindings {
    public static final String CATEGORY = "key.categories.boshtweaks";
    
    public static net.minecraft.class_304 sendOutAllKey;
    public static net.minecraft.class_304 retrieveAllKey;
    public static net.minecraft.class_304 openConfigKey;
    
    public static void register() {
        sendOutAllKey = KeyBindingHelper.registerKeyBinding(new net.minecraft.class_304(
            "key.boshtweaks.sendoutall",
            -1,
            CATEGORY
        ));
        
        retrieveAllKey = KeyBindingHelper.registerKeyBinding(new net.minecraft.class_304(
            "key.boshtweaks.retrieveall",
            -1,
            CATEGORY
        ));
        
        // F9 key - GLFW keycode: 298
        openConfigKey = KeyBindingHelper.registerKeyBinding(new net.minecraft.class_304(
            "key.boshtweaks.openconfig",
            298,  // F9 key
            CATEGORY  // Category for grouping in controls menu
        ));
    }
}
