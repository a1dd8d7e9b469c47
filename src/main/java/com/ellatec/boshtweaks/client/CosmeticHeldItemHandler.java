/*
 * Once per end of client tick, scans every loaded entity for a Pokemon whose species name is rotom
 * and whose shown item is one of the listed music discs. It keeps at most one DJRotomSoundInstance
 * per qualifying entity id in activeSounds. The Cobblemon getters are called through Method
 * handles that initReflection looks up once. Each tick builds a fresh set of qualifying ids,
 * starts sounds for ids not yet tracked, then drops entries that no longer qualify or whose sound
 * reports itself stopped. If either config flag is off or there is no level, every sound is
 * stopped and the map is cleared.
 */
package com.ellatec.boshtweaks.client;

import com.ellatec.boshtweaks.BoshTweaksClient;
import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Handles cosmetic held items and DJ Rotom music.
 * Checks if Cobblemon entities are showing music disc items and plays the track client-side only.
 */
public class CosmeticHeldItemHandler {

    /** Tracks active music sounds per Pokemon entity ID to prevent overlapping playback */
    private static final Map<Integer, DJRotomSoundInstance> activeSounds = new HashMap<>();

    /** Music disc item IDs that trigger playback */
    private static final Set<String> MUSIC_DISC_IDS = new HashSet<>();

    // Cached reflection methods – looked up once on first init
    private static Method getPokemonMethod;
    private static Method getShownItemMethod;
    private static Method getSpeciesMethod;
    private static Method getNameMethod;
    /**
     * reflectionInit makes the lookup run at most once, even if it fails. reflectionFailed is set
     * only by a failed lookup, and once set it makes later ticks return before any entity work.
     */
    private static boolean reflectionInit = false;
    private static boolean reflectionFailed = false;

    static {
        // Entries are compared with the full string form of an item id, namespace included. Every
        // listed disc starts the same boshtweaks:music.dj_rotom track, because the sound instance
        // is given only the entity.
        MUSIC_DISC_IDS.add("minecraft:music_disc_13");
        MUSIC_DISC_IDS.add("minecraft:music_disc_cat");
        MUSIC_DISC_IDS.add("minecraft:music_disc_blocks");
        MUSIC_DISC_IDS.add("minecraft:music_disc_chirp");
        MUSIC_DISC_IDS.add("minecraft:music_disc_far");
        MUSIC_DISC_IDS.add("minecraft:music_disc_mall");
        MUSIC_DISC_IDS.add("minecraft:music_disc_mellohi");
        MUSIC_DISC_IDS.add("minecraft:music_disc_stal");
        MUSIC_DISC_IDS.add("minecraft:music_disc_strad");
        MUSIC_DISC_IDS.add("minecraft:music_disc_ward");
        MUSIC_DISC_IDS.add("minecraft:music_disc_11");
        MUSIC_DISC_IDS.add("minecraft:music_disc_wait");
        MUSIC_DISC_IDS.add("minecraft:music_disc_otherside");
        MUSIC_DISC_IDS.add("minecraft:music_disc_5");
        MUSIC_DISC_IDS.add("minecraft:music_disc_pigstep");
        MUSIC_DISC_IDS.add("minecraft:music_disc_relic");
        MUSIC_DISC_IDS.add("minecraft:music_disc_creator");
        MUSIC_DISC_IDS.add("minecraft:music_disc_creator_music_box");
        MUSIC_DISC_IDS.add("minecraft:music_disc_precipice");
    }

    /**
     * Lazily initialise reflection methods.
     * Marks reflection as failed if any lookup is missing.
     */
    private static void initReflection() {
        if (reflectionInit) return;
        // The flag is set before the lookups, so an exception partway through is never retried.
        // Handles found before the failing lookup stay assigned.
        reflectionInit = true;
        try {
            getPokemonMethod   = PokemonEntity.class.getMethod("getPokemon");
            getShownItemMethod = PokemonEntity.class.getMethod("getShownItem");

            Class<?> pokemonClass = Class.forName("com.cobblemon.mod.common.pokemon.Pokemon");
            getSpeciesMethod = pokemonClass.getMethod("getSpecies");

            Class<?> speciesClass = Class.forName("com.cobblemon.mod.common.pokemon.Species");
            getNameMethod = speciesClass.getMethod("getName");
        } catch (Exception e) {
            reflectionFailed = true;
            BoshTweaksClient.LOGGER.warn("[BoshTweaks] DJRotomMusic: Reflection init failed: {}", e.getMessage());
        }
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each flag is checked separately, and if either is off every playing instance is
            // stopped and the map is emptied. After the flag is turned back on, a qualifying Rotom
            // starts from an empty map and gets a new sound.
            if (!BoshTweaksConfig.getInstance().enableDJRotomMusic) {
                if (!activeSounds.isEmpty()) {
                    stopAllSounds(client);
                }
                return;
            }
            if (!BoshTweaksConfig.getInstance().enableCosmeticHeldItems) {
                if (!activeSounds.isEmpty()) {
                    stopAllSounds(client);
                }
                return;
            }

            if (reflectionFailed) return;
            initReflection();

            net.minecraft.class_638 level = client.field_1687;
            if (level == null) {
                if (!activeSounds.isEmpty()) {
                    stopAllSounds(client);
                }
                return;
            }

            // This set is rebuilt every tick and is the only input to the cleanup pass below. An
            // entity skipped this tick for any reason, including a swallowed exception, has its
            // sound stopped.
            Set<Integer> shouldPlay = new HashSet<>();

            for (net.minecraft.class_1297 entity : level.method_18112()) {
                if (!(entity instanceof PokemonEntity pokemonEntity)) continue;

                try {
                    // Check species is Rotom
                    Object pokemon = getPokemonMethod.invoke(pokemonEntity);
                    if (pokemon == null) continue;

                    Object species = getSpeciesMethod.invoke(pokemon);
                    if (species == null) continue;

                    // Lower-casing makes the match case-insensitive: Rotom becomes rotom and
                    // passes. A null name throws and is swallowed by the catch.
                    String speciesName = ((String) getNameMethod.invoke(species)).toLowerCase();
                    if (!"rotom".equals(speciesName)) continue;

                    // Grab the item this Pokemon is currently displaying
                    Object shownItemObj = getShownItemMethod.invoke(pokemonEntity);
                    if (shownItemObj == null) continue;

                    net.minecraft.class_1799 shownItem = (net.minecraft.class_1799) shownItemObj;
                    if (shownItem.method_7960()) continue; // empty stack

                    // For example, a Rotom showing a pigstep disc yields
                    // minecraft:music_disc_pigstep, which is in MUSIC_DISC_IDS. Any unlisted item
                    // keeps the entity out of shouldPlay.
                    String itemId = net.minecraft.class_7923.field_41178
                        .method_10221(shownItem.method_7909())
                        .toString();

                    if (MUSIC_DISC_IDS.contains(itemId)) {
                        shouldPlay.add(pokemonEntity.method_5628());

                        // Only untracked ids get a new instance, so a Rotom that keeps qualifying
                        // keeps one looping sound rather than gaining one each tick.
                        if (!activeSounds.containsKey(pokemonEntity.method_5628())) {
                            DJRotomSoundInstance sound = new DJRotomSoundInstance(pokemonEntity);
                            activeSounds.put(pokemonEntity.method_5628(), sound);
                            client.method_1483().method_4873(sound);
                            BoshTweaksClient.LOGGER.info("[BoshTweaks] DJ Rotom music started for entity {}", pokemonEntity.method_5628());
                        }
                    }
                } catch (Exception e) {
                    // Silently ignore
                }
            }

            // Stop sounds for Rotom that no longer qualify
            activeSounds.entrySet().removeIf(entry -> {
                if (!shouldPlay.contains(entry.getKey())) {
                    entry.getValue().stopSound();
                    BoshTweaksClient.LOGGER.info("[BoshTweaks] DJ Rotom music stopped for entity {}", entry.getKey());
                    return true;
                }
                // Clean up sounds that have finished
                if (entry.getValue().method_4793()) {
                    // method_4793 returns the instance's stopped flag, which its tick sets once
                    // the weak entity reference clears or method_31481 on the entity returns true.
                    // Dropping the entry lets a still-qualifying Rotom get a fresh instance on the
                    // next tick.
                    return true;
                }
                return false;
            });
        });
    }

    /**
     * Stops each tracked instance before clearing the map, so no instance is discarded with its
     * stopped flag still false.
     */
    private static void stopAllSounds(net.minecraft.class_310 client) {
        for (DJRotomSoundInstance sound : activeSounds.values()) {
            sound.stopSound();
        }
        activeSounds.clear();
    }
}
