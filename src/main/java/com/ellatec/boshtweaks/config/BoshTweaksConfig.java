package com.ellatec.boshtweaks.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class BoshTweaksConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("boshtweaks.json");

    private static BoshTweaksConfig INSTANCE = null;

    // PC widgets
    public boolean enablePCFeatures = true;      // PC enhancements: mark icon, mass select/release/move
    public boolean showIVWidget = true;          // IV stats widget in PC
    public boolean showBreedingWidget = true;    // Breeding info widget in PC
    public boolean showShinyGradient = true;     // Gold gradient for shinies in PC
    public boolean showPerfectIVsGradient = true; // Green gradient for perfect IVs in PC
    public boolean showPerfectShinyGradient = true; // Pink gradient for shiny + perfect IVs in PC

    // Battle stats
    public boolean showStatStages = true;        // Stat stages display
    public boolean showSpeedComparison = true;   // Speed comparison
    public boolean showAccuracy = true;          // Move accuracy percentage
    public boolean showCritChance = true;        // Critical hit chance
    public boolean showBattleConditions = true;  // Weather/terrain/field and side conditions

    // Battle Damage Tracker
    public boolean showDamagePercentages = true; // Show damage % dealt/healed during battle

    // Move info shown when hovering over moves
    public boolean showStab = true;              // STAB indicator
    public boolean showPP = true;                // PP remaining
    public boolean showDamageCategory = true;    // Physical/Special/Status
    public boolean showPriority = true;          // Move priority (if non-zero)
    public boolean showMoveDescription = true;   // Full move description text

    // QoL
    public boolean enableCrySoundFix = true;     // Cry sound fix for missing animation keyframes
    public boolean enableCosmeticHeldItems = true; // Cosmetic held item Pokemon swaps (e.g. Pikachu + Soul Sand = Peakychu)
    public boolean enableDJRotomMusic = true;      // DJ Rotom plays Pallet Town theme when holding a music disc

    public static BoshTweaksConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = load();
        }
        return INSTANCE;
    }

    public static BoshTweaksConfig load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                BoshTweaksConfig loaded = GSON.fromJson(json, BoshTweaksConfig.class);
                // An empty file parses to null; fall back to defaults
                return loaded != null ? loaded : new BoshTweaksConfig();
            } catch (IOException | JsonParseException e) {
                System.err.println("[BoshTweaks] Failed to load config: " + e.getMessage());
                return new BoshTweaksConfig();
            }
        } else {
            BoshTweaksConfig config = new BoshTweaksConfig();
            config.save();
            return config;
        }
    }

    public void save() {
        try {
            String json = GSON.toJson(this);
            Files.writeString(CONFIG_PATH, json);
        } catch (IOException e) {
            System.err.println("[BoshTweaks] Failed to save config: " + e.getMessage());
        }
    }
}
