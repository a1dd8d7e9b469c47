/*
 * Runs the client-side startup in a fixed sequence: the config singleton is touched first, then
 * the egg group registry loads, then key bindings and their input handler register, and last the
 * cosmetic held item handler registers. Errors from the registry load and the cosmetic handler are
 * caught as Throwable and logged, so startup carries on past them; the config and keybinding calls
 * are unguarded, so an exception there ends initialization.
 */
package com.ellatec.boshtweaks;

import com.ellatec.boshtweaks.client.CosmeticHeldItemHandler;
import com.ellatec.boshtweaks.client.KeyBindings;
import com.ellatec.boshtweaks.client.KeyInputHandler;
import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.ellatec.boshtweaks.pc.EggGroupRegistry;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BoshTweaksClient implements ClientModInitializer {

    public static final String MOD_ID = "boshtweaks";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing Bosh Tweaks for Cobblemon 1.7 (v1.1.0 PC breeding + outline fixes)");

        // Initialize config first
        BoshTweaksConfig.getInstance();
        LOGGER.info("Config loaded");

        // Load egg group registry
        try {
            // A failure here is only logged, so the later registrations still run.
            EggGroupRegistry.load();
        } catch (Throwable t) {
            LOGGER.error("Failed to load egg group registry", t);
        }

        LOGGER.info("Mass select, release, and move functionality loaded!");

        // Register keybinds
        KeyBindings.register();
        KeyInputHandler.register();
        LOGGER.info("Keybinds registered: Send Out All and Retrieve All");

        // Register cosmetic held item handler
        try {
            CosmeticHeldItemHandler.register();
            LOGGER.info("Cosmetic held item handler registered");
        } catch (Throwable t) {
            LOGGER.error("Failed to register cosmetic held item handler", t);
        }
    }
}
