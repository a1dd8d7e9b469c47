/*
 * Opens the config screen the way Mod Menu's list does and checks three things: its four
 * categories and 20 toggles, that saving updates both the file and the shared BoshTweaksConfig
 * instance, and that closing without saving changes neither. keep copies the file text and the two
 * options the tests touch, and restore writes them back, because getInstance returns an object
 * that other tests also use.
 */
package com.ellatec.boshtweaks.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.ModMenu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.shedaniel.clothconfig2.gui.BooleanListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J3: the config screen opened from Mod Menu's list. */
class ConfigScreenTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("boshtweaks.json");
    private final class_310 client = class_310.method_1551();
    private final BoshTweaksConfig config = BoshTweaksConfig.getInstance();
    private final class_437 modList = new class_437(class_2561.method_43470("Mods")) { };
    private String file;
    private boolean showIVWidget;
    private boolean showPP;

    @BeforeEach
    void keep() throws IOException {
        // boshtweaks.json must already exist, because Files.readString throws when it is missing.
        file = Files.readString(FILE);
        showIVWidget = config.showIVWidget;
        showPP = config.showPP;
    }

    @AfterEach
    void restore() throws IOException {
        Files.writeString(FILE, file);
        config.showIVWidget = showIVWidget;
        config.showPP = showPP;
        client.method_1507(null);
    }

    private ClothConfigScreen open() {
        client.method_1507(modList);
        // The mod list is shown before asking Mod Menu for the screen, so the list becomes the
        // parent that returns after a save or close.
        ModMenu.openConfigScreen("boshtweaks", modList);
        return (ClothConfigScreen) client.field_1755;
    }

    private static BooleanListEntry toggle(ClothConfigScreen screen, String name) {
        // Finds the first entry in any category whose shown name matches, and throws
        // NoSuchElementException when none does.
        return screen.getCategories().stream().flatMap(category -> category.getEntries().stream())
                .filter(entry -> entry.getFieldName().getString().equals(name)).findFirst().orElseThrow();
    }

    private boolean savedShowIVWidget() throws IOException {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().get("showIVWidget").getAsBoolean();
    }

    @Test
    void modMenuShowsTheTogglesAndSavingWritesTheFile() throws IOException {
        // This is set to false before opening, so the "Show PP Remaining: false" line proves the
        // screen starts from the live config.
        config.showPP = false;
        ClothConfigScreen screen = open();
        assertEquals(List.of("PC Enhancements", "Sound Fixes", "Cosmetics", "Battle Enhancements"),
                screen.getCategories().stream().map(category -> category.getName().getString()).toList());
        assertEquals(20, screen.getCategories().stream().mapToInt(category -> category.getEntries().size()).sum());
        List<String> shown = client.renderScreen(0, 0).texts();
        assertTrue(shown.containsAll(List.of("Show IV Widget: true", "Show IV stats widget in PC", "Show PP Remaining: false")), shown.toString());

        toggle(screen, "Show IV Widget").toggle();
        screen.saveAll();
        assertSame(modList, client.field_1755);
        // saveAll must both write the flipped value to the file and apply it to the shared
        // instance.
        assertFalse(savedShowIVWidget());
        assertFalse(config.showIVWidget);
    }

    @Test
    void leavingWithoutSavingChangesNothing() throws IOException {
        ClothConfigScreen screen = open();
        toggle(screen, "Show IV Widget").toggle();
        screen.close();
        assertSame(modList, client.field_1755);
        // The file must match, character for character, the text saved in keep.
        assertEquals(file, Files.readString(FILE));
        assertEquals(showIVWidget, config.showIVWidget);
    }
}
