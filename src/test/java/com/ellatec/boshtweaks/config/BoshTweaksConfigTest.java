/*
 * Checks how BoshTweaksConfig loads and saves boshtweaks.json in the config folder: a missing file
 * is written with every option true, a saved change is read back, and an empty or broken file
 * falls back to the defaults. restoreDefaults deletes the file and loads again after each test, so
 * the next test starts from the defaults.
 */
package com.ellatec.boshtweaks.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** J2: the config file in the game's config folder. */
class BoshTweaksConfigTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("boshtweaks.json");

    @AfterEach
    void restoreDefaults() throws IOException {
        Files.deleteIfExists(FILE);
        BoshTweaksConfig.load();
    }

    @Test
    void firstLoadWritesEveryOptionAsTrue() throws IOException {
        Files.deleteIfExists(FILE);
        BoshTweaksConfig.load();
        JsonObject json = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        // There must be 20 options, each a JSON boolean that is true; the option's key serves as
        // the failure message.
        assertEquals(20, json.size());
        json.entrySet().forEach(option -> assertTrue(option.getValue().getAsBoolean(), option.getKey()));
    }

    @Test
    void aChangedFileIsReadBack() throws IOException {
        BoshTweaksConfig config = BoshTweaksConfig.load();
        config.showIVWidget = false;
        config.save();
        BoshTweaksConfig loaded = BoshTweaksConfig.load();
        assertFalse(loaded.showIVWidget);
        assertTrue(loaded.showBreedingWidget);
    }

    @ParameterizedTest
    @ValueSource(strings = {"", "{\"showIVWidget\": fals"})
    void anEmptyOrMalformedFileGivesTheDefaults(String content) throws IOException {
        Files.writeString(FILE, content);
        // Neither an empty file nor a truncated literal parses, yet load must still return the
        // defaults rather than throw.
        BoshTweaksConfig loaded = BoshTweaksConfig.load();
        assertTrue(loaded.showIVWidget);
        assertTrue(loaded.enableDJRotomMusic);
    }
}
