/*
 * Adds a cosmetic aspect to the set returned by PosableState.getCurrentAspects when the rendered
 * Pokemon's species and shown item match an entry in a fixed table. The static block fills the
 * table with species and item id keys. On the first injected call with the feature enabled,
 * initReflection looks up the delegate's entity field and the entity, Pokemon and Species
 * accessors once; if that lookup fails, later calls return without changes. The injection then
 * reads the entity, Pokemon, species name and item id through those handles, builds the key and,
 * on a match, returns a copy of the set with the aspect added.
 */
package com.ellatec.boshtweaks.mixin;

import com.ellatec.boshtweaks.BoshTweaksClient;
import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.lang.reflect.Field;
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
 * Injects cosmetic held item aspects into PosableState.getCurrentAspects(),
 * based on the species and the item shown by the Pokemon entity.
 */
@Mixin(targets = "com.cobblemon.mod.common.client.render.models.blockbench.PosableState", remap = false)
public class CosmeticHeldItemEntityMixin {

    /**
     * Keys are the lowercase species name and the item's registry id, joined by a pipe. Several
     * keys can share one aspect, as all the Rotom entries do.
     */
    @Unique
    private static final Map<String, String> boshTweaks$cosmeticMap = new HashMap<>();

    @Unique
    private static final Set<String> boshTweaks$allAspects = new HashSet<>();

    // Reflection fields
    @Unique
    private static Field boshTweaks$currentEntityField;

    @Unique
    private static Method boshTweaks$getShownItemMethod;

    @Unique
    private static Method boshTweaks$getPokemonMethod;

    @Unique
    private static Method boshTweaks$getSpeciesMethod;

    @Unique
    private static Method boshTweaks$getNameMethod;

    /**
     * Once set, this makes the injection return before it uses any of the reflection handles.
     */
    @Unique
    private static boolean boshTweaks$reflectionFailed = false;

    /**
     * This flag is set before the lookups run, so a failed attempt is never repeated for as long
     * as the class stays loaded.
     */
    @Unique
    private static boolean boshTweaks$reflectionInit = false;

    static {
        // Keys are "species|item id"
        boshTweaks$cosmeticMap.put("pikachu|minecraft:soul_sand", "cosmetic_item-peakychu");
        boshTweaks$cosmeticMap.put("snorlax|minecraft:moss_block", "cosmetic_item-mosslax");
        boshTweaks$cosmeticMap.put("smeargle|minecraft:firework_rocket", "cosmetic_item-smearguru");

        // Professor Tangrowth with Wise Glasses
        boshTweaks$cosmeticMap.put("tangrowth|cobblemon:wise_glasses", "cosmetic_item-professor");

        // Ditto with PokeDex
        boshTweaks$cosmeticMap.put("ditto|cobblemon:pokedex_blue", "cosmetic_item-ditto-trainer-blue");
        boshTweaks$cosmeticMap.put("ditto|cobblemon:pokedex_yellow", "cosmetic_item-ditto-trainer-yellow");

        // Rotom DJ - jukebox or a music disc
        boshTweaks$cosmeticMap.put("rotom|minecraft:jukebox", "cosmetic_item-rotom-dj");
        // Every disc listed maps to the same DJ aspect, so any of them on a Rotom gives that one
        // variant. A disc that is not listed adds nothing.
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

        // The values are copied after all the puts, so the repeated Rotom aspect collapses to a
        // single entry in the set.
        boshTweaks$allAspects.addAll(boshTweaks$cosmeticMap.values());
    }

    @Unique
    private static void boshTweaks$initReflection() {
        if (boshTweaks$reflectionInit) return;
        boshTweaks$reflectionInit = true;

        try {
            // Get the currentEntity field from PokemonClientDelegate
            Class<?> delegateClass = Class.forName("com.cobblemon.mod.common.client.entity.PokemonClientDelegate");
            // getDeclaredField finds currentEntity even if it is not public, and setAccessible
            // allows it to be read. getMethod finds only public methods, which is enough for the
            // three accessors.
            boshTweaks$currentEntityField = delegateClass.getDeclaredField("currentEntity");
            boshTweaks$currentEntityField.setAccessible(true);

            // Get methods from PokemonEntity
            boshTweaks$getShownItemMethod = PokemonEntity.class.getMethod("getShownItem");
            boshTweaks$getPokemonMethod = PokemonEntity.class.getMethod("getPokemon");

            // Use the public Pokemon class methods
            Class<?> pokemonClass = Class.forName("com.cobblemon.mod.common.pokemon.Pokemon");
            boshTweaks$getSpeciesMethod = pokemonClass.getMethod("getSpecies");

            Class<?> speciesClass = Class.forName("com.cobblemon.mod.common.pokemon.Species");
            boshTweaks$getNameMethod = speciesClass.getMethod("getName");

            BoshTweaksClient.LOGGER.info("[BoshTweaks] CosmeticHeldItemEntity: Reflection init OK");
        } catch (Exception e) {
            boshTweaks$reflectionFailed = true;
            BoshTweaksClient.LOGGER.warn("[BoshTweaks] CosmeticHeldItemEntity: Reflection init failed: {}", e.getMessage());
        }
    }

    @Inject(method = "getCurrentAspects", at = @At("RETURN"), cancellable = true)
    private void boshTweaks$injectCosmeticAspect(CallbackInfoReturnable<Set<String>> cir) {
        if (!BoshTweaksConfig.getInstance().enableCosmeticHeldItems) {
            return;
        }

        if (boshTweaks$reflectionFailed) return;

        boshTweaks$initReflection();

        try {
            // Get the entity from PokemonClientDelegate
            Object entity = boshTweaks$currentEntityField.get(this);
            if (!(entity instanceof PokemonEntity pokemonEntity)) return;

            // Get pokemon and species using public API
            Object pokemon = boshTweaks$getPokemonMethod.invoke(pokemonEntity);
            if (pokemon == null) return;

            Object species = boshTweaks$getSpeciesMethod.invoke(pokemon);
            if (species == null) return;

            // Lowercasing matches the table's keys; for example, a name of Pikachu becomes
            // pikachu.
            String speciesName = ((String) boshTweaks$getNameMethod.invoke(species)).toLowerCase();

            // Get held item
            Object shownItemObj = boshTweaks$getShownItemMethod.invoke(pokemonEntity);
            if (shownItemObj == null) return;

            class_1799 shownItem = (class_1799) shownItemObj;
            if (shownItem.method_7960()) return;

            // The key joins the species name with the item's registry id as text. For example,
            // rotom|minecraft:jukebox maps to cosmetic_item-rotom-dj.
            String itemId = class_7923.field_41178.method_10221(shownItem.method_7909()).toString();
            String key = speciesName + "|" + itemId;
            String cosmeticAspect = boshTweaks$cosmeticMap.get(key);

            if (cosmeticAspect != null) {
                Set<String> original = cir.getReturnValue();
                // If the aspect is already present, the result is left as it is. Otherwise a new
                // HashSet copy receives the aspect, so the set the original method returned is not
                // modified.
                if (!original.contains(cosmeticAspect)) {
                    Set<String> modified = new HashSet<>(original);
                    modified.add(cosmeticAspect);
                    cir.setReturnValue(modified);
                }
            }
        } catch (Exception e) {
            // Silently ignore
        }
    }
}
