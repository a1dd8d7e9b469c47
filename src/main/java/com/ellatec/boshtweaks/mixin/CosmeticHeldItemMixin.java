/*
 * Adds a cosmetic aspect to the set returned by Cobblemon's Pokemon.getAspects when a Pokemon of a
 * listed species holds a listed item. Each time getAspects returns, the injection resolves the
 * heldItem, getSpecies and getName methods by reflection (only on the first call), builds a
 * "species|itemId" key and looks it up in the static cosmetic map. A hit replaces the return value
 * with a copy of the original set plus the aspect. A miss, a disabled config flag or any thrown
 * exception leaves the original set untouched.
 */
package com.ellatec.boshtweaks.mixin;

import com.ellatec.boshtweaks.BoshTweaksClient;
import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Allows Pokemon to display different textures based on held items.
 * Uses mixin into Pokemon.getAspects() to modify how aspects are returned.
 */
@Mixin(value = Pokemon.class, remap = false)
public class CosmeticHeldItemMixin {

    // Species|item -> cosmetic aspect name (no leading slash)
    @Unique
    private static final Map<String, String> boshTweaks$cosmeticMap = new HashMap<>();
    
    // Set of all possible cosmetic aspects
    @Unique
    private static final Set<String> boshTweaks$allAspects = new HashSet<>();
    
    static {
        // Pikachu with Soul Sand
        boshTweaks$cosmeticMap.put("pikachu|minecraft:soul_sand", "cosmetic_item-peakychu");
        
        // Snorlax with Moss Block
        boshTweaks$cosmeticMap.put("snorlax|minecraft:moss_block", "cosmetic_item-mosslax");
        
        // Smeargle with Firework Rocket
        boshTweaks$cosmeticMap.put("smeargle|minecraft:firework_rocket", "cosmetic_item-smearguru");
        
        // Tangrowth with Wise Glasses
        boshTweaks$cosmeticMap.put("tangrowth|cobblemon:wise_glasses", "cosmetic_item-professor");
        
        // Ditto with Blue or Yellow Pokedex
        boshTweaks$cosmeticMap.put("ditto|cobblemon:pokedex_blue", "cosmetic_item-ditto-trainer-blue");
        boshTweaks$cosmeticMap.put("ditto|cobblemon:pokedex_yellow", "cosmetic_item-ditto-trainer-yellow");
        
        // Rotom with Jukebox or any music disc
        boshTweaks$cosmeticMap.put("rotom|minecraft:jukebox", "cosmetic_item-rotom-dj");
        // Lookup is an exact string match with no wildcard, so each music disc id needs its own
        // entry even though they all share one aspect value.
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_13", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_cat", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_blocks", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_chirp", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_far", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_mall", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_mellohi", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_stal", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_strad", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_ward", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_11", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_wait", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_otherside", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_5", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_pigstep", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_relic", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_creator", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_creator_music_box", "cosmetic_item-rotom-dj");
        boshTweaks$cosmeticMap.put("rotom|minecraft:music_disc_precipice", "cosmetic_item-rotom-dj");
        
        // Build list of all cosmetic aspects
        boshTweaks$allAspects.addAll(boshTweaks$cosmeticMap.values());
    }
    
    /**
     * Reflective handles filled once by initReflection and shared by every Pokemon instance; they
     * stay null if resolution fails.
     */
    @Unique
    private static Method boshTweaks$heldItemMethod;
    @Unique
    private static Method boshTweaks$getSpeciesMethod;
    @Unique
    private static Method boshTweaks$getNameMethod;
    /**
     * Set when resolution throws; once true, the injection returns before any reflective call.
     */
    @Unique
    private static boolean boshTweaks$reflectionFailed = false;
    /**
     * Marks that resolution has been attempted, whether or not it succeeded, so it runs at most
     * once.
     */
    @Unique
    private static boolean boshTweaks$reflectionInit = false;
    
    /**
     * Synchronized, so a second thread calling during the first lookup waits and then returns on
     * the flag instead of repeating the lookups.
     */
    @Unique
    private static synchronized void boshTweaks$initReflection() {
        if (boshTweaks$reflectionInit) return;
        // The flag is set before the try, so a failed lookup is not retried on later calls.
        boshTweaks$reflectionInit = true;
        
        try {
            Class<?> pokemonClass = Class.forName("com.cobblemon.mod.common.pokemon.Pokemon");
            boshTweaks$heldItemMethod = pokemonClass.getMethod("heldItem");
            boshTweaks$getSpeciesMethod = pokemonClass.getMethod("getSpecies");
            
            Class<?> speciesClass = Class.forName("com.cobblemon.mod.common.pokemon.Species");
            // getName is resolved on the Species class because it is invoked on the object
            // returned by getSpecies, not on the Pokemon.
            boshTweaks$getNameMethod = speciesClass.getMethod("getName");
            
            BoshTweaksClient.LOGGER.info("[BoshTweaks] CosmeticHeldItem: Init OK (Pokemon.getAspects approach)");
        } catch (Exception e) {
            boshTweaks$reflectionFailed = true;
            BoshTweaksClient.LOGGER.warn("[BoshTweaks] CosmeticHeldItem: Init failed: {}", e.getMessage());
        }
    }
    
    /**
     * Inject into Pokemon.getAspects() to add cosmetic aspect based on held item.
     * The aspects returned are used by the renderer to load textures.
     */
    @Inject(method = "getAspects", at = @At("RETURN"), cancellable = true)
    private void boshTweaks$addCosmeticAspect(CallbackInfoReturnable<Set<String>> cir) {
        // Check if feature is enabled
        if (!BoshTweaksConfig.getInstance().enableCosmeticHeldItems) {
            // With the feature off, the value from getAspects is returned as is.
            return;
        }
        
        // Skip if reflection already failed
        if (boshTweaks$reflectionFailed) return;
        
        boshTweaks$initReflection();
        
        try {
            // At runtime this refers to the Pokemon the method is mixed into, so the reflected
            // calls read that Pokemon's own state.
            Object heldItemObj = boshTweaks$heldItemMethod.invoke(this);
            if (heldItemObj == null) return;
            
            class_1799 heldItem = (class_1799) heldItemObj;
            // Returns when method_7960 reports true, so no key is built for that stack.
            if (heldItem.method_7960()) return;
            
            Object species = boshTweaks$getSpeciesMethod.invoke(this);
            if (species == null) return;
            
            // Lowercasing lets a name such as "Pikachu" match the lowercase map keys.
            String speciesName = ((String) boshTweaks$getNameMethod.invoke(species)).toLowerCase();
            // Produces the item's registry id as namespace:path text, the same form as the second
            // half of each map key.
            String itemId = class_7923.field_41178.method_10221(heldItem.method_7909()).toString();
            
            // Example: a pikachu holding soul sand gives "pikachu|minecraft:soul_sand", which maps
            // to "cosmetic_item-peakychu"; any pair not in the map gives null and nothing changes.
            String key = speciesName + "|" + itemId;
            String cosmeticAspect = boshTweaks$cosmeticMap.get(key);
            
            if (cosmeticAspect != null) {
                Set<String> original = cir.getReturnValue();
                // If the aspect is already present, the original set is kept and no copy is made.
                if (!original.contains(cosmeticAspect)) {
                    // The aspect is added to a new HashSet copy, so the set returned by getAspects
                    // itself is never modified here.
                    Set<String> modified = new HashSet<>(original);
                    modified.add(cosmeticAspect);
                    cir.setReturnValue(modified);
                }
            }
        } catch (Exception e) {
            // Failures are ignored
        }
    }
}
