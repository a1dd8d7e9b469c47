/*
 * Plays a Pokemon cry sound near the start of any Bedrock animation whose name ends in ".cry".
 * After Cobblemon's applyEffects finishes, the injection reads the animation's name and effects
 * fields through cached reflection and takes the segment before ".cry" as the group name. It maps
 * that name through the override table to a sound name, then picks a namespace from the namespace
 * table, defaulting to cobblemon. Cobblemon-namespace cries are skipped when the animation already
 * carries a sound keyframe, while boshtweaks cries always play. The sound goes to the entity's
 * world, or to the client sound system when no entity is given.
 */
package com.ellatec.boshtweaks.mixin;

import com.ellatec.boshtweaks.BoshTweaksClient;
import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimation;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BedrockAnimation.class, remap = false)
public class CrySoundMixin {

    /**
     * Cached handles for BedrockAnimation's name and effects fields, shared by all instances and
     * filled on first use.
     */
    @Unique
    private static java.lang.reflect.Field boshTweaks$nameField;
    @Unique
    private static java.lang.reflect.Field boshTweaks$effectsField;
    /**
     * Set once a field lookup throws; from then on, the injection returns before touching
     * reflection.
     */
    @Unique
    private static boolean boshTweaks$reflectionFailed = false;

    // --- Names that don't match the sound ID directly ---
    @Unique
    private static final java.util.Map<String, String> boshTweaks$nameOverrides = new java.util.HashMap<>();
    static {
        // BT species with name mismatches
        boshTweaks$nameOverrides.put("zacian_crown", "zaciancrowned");
        // Keys are animation group names as cut from the animation name; values are the sound
        // names used both in the sound id and in the namespace lookup.
        boshTweaks$nameOverrides.put("zamazenta_crown", "zamazentacrowned");
        boshTweaks$nameOverrides.put("palkia_origin", "palkiaorigin");
        boshTweaks$nameOverrides.put("dialga_origin", "dialgaorigin");
        boshTweaks$nameOverrides.put("giratina_origin", "giratinaorigin");
        boshTweaks$nameOverrides.put("zygarde_10percent", "zygarde10");
        boshTweaks$nameOverrides.put("zygarde_100percent", "zygarde100");
        boshTweaks$nameOverrides.put("zygarde_mega", "zygarde100"); // Zygarde Mega uses 100% cry
        boshTweaks$nameOverrides.put("landorus_therian", "landorustherian");
        boshTweaks$nameOverrides.put("thundurus_therian", "thundurustherian");
        boshTweaks$nameOverrides.put("tornadus_therian", "tornadustherian");
        boshTweaks$nameOverrides.put("enamorus_therian", "enamorustherian");
        boshTweaks$nameOverrides.put("urshifu_rapidstrike", "urshifurrapidstrike");
        // Two spellings of the Urshifu form map to the same sound name, so either animation name
        // resolves identically.
        boshTweaks$nameOverrides.put("urshifu_rapid_strike", "urshifurrapidstrike");
        
        // Cobblemon species — animation names may differ from expected sound IDs
        boshTweaks$nameOverrides.put("megarayquaza", "rayquazamega");
        // These entries map to themselves, so the result equals the pass-through default in
        // resolveSoundName.
        boshTweaks$nameOverrides.put("rotom_heat", "rotom_heat");
        boshTweaks$nameOverrides.put("rotom_wash", "rotom_wash");
        boshTweaks$nameOverrides.put("rotom_frost", "rotom_frost");
        boshTweaks$nameOverrides.put("rotom_fan", "rotom_fan");
        boshTweaks$nameOverrides.put("rotom_mow", "rotom_mow");
        // Deoxys forms — sound ID has no separator (deoxysattack not deoxys_attack)
        boshTweaks$nameOverrides.put("deoxys_attack", "deoxysattack");
        boshTweaks$nameOverrides.put("deoxys_defense", "deoxysdefense");
        boshTweaks$nameOverrides.put("deoxys_speed", "deoxysspeed");
        // Several forms fall back to the base species cry; calyrex and keldeo are also keys in the
        // namespace table, so those forms play the boshtweaks sound.
        boshTweaks$nameOverrides.put("calyrex_ice_rider", "calyrex");
        boshTweaks$nameOverrides.put("calyrex_shadow_rider", "calyrex");
        boshTweaks$nameOverrides.put("shaymin_sky", "shaymin");
        boshTweaks$nameOverrides.put("keldeo_resolut", "keldeo");
        boshTweaks$nameOverrides.put("ursaluna_bloodmoon", "ursaluna");
        // Galarian birds
        boshTweaks$nameOverrides.put("moltres_galar", "moltres");
        boshTweaks$nameOverrides.put("zapdos_galar", "zapdos");
        boshTweaks$nameOverrides.put("articuno_galar", "articuno");
        // Ogerpon masks
        boshTweaks$nameOverrides.put("ogerpon_fire", "ogerpon");
        boshTweaks$nameOverrides.put("ogerpon_rock", "ogerpon");
        boshTweaks$nameOverrides.put("ogerpon_teal", "ogerpon");
        boshTweaks$nameOverrides.put("ogerpon_water", "ogerpon");
        // Mega Z forms — use the base species cry
        boshTweaks$nameOverrides.put("lucario_mega_z", "lucario");
        boshTweaks$nameOverrides.put("garchomp_mega_z", "garchomp");
        boshTweaks$nameOverrides.put("absol_mega_z", "absol");
    }

    // --- Which namespace each sound ID lives in ---
    @Unique
    private static final java.util.Map<String, String> boshTweaks$namespaceMap = new java.util.HashMap<>();
    static {
        // Keys are resolved sound names, not raw animation names; any name absent here uses the
        // cobblemon namespace.
        String bt = "boshtweaks";

        // BT species → boshtweaks namespace sound IDs
        boshTweaks$namespaceMap.put("marshadow", bt);
        boshTweaks$namespaceMap.put("volcanion", bt);
        boshTweaks$namespaceMap.put("calyrex", bt);
        boshTweaks$namespaceMap.put("chienpao", bt);
        boshTweaks$namespaceMap.put("keldeo", bt);
        boshTweaks$namespaceMap.put("xerneas", bt);
        boshTweaks$namespaceMap.put("yveltal", bt);
        boshTweaks$namespaceMap.put("genesect", bt);
        boshTweaks$namespaceMap.put("melmetal", bt);
        boshTweaks$namespaceMap.put("zarude", bt);
        boshTweaks$namespaceMap.put("nihilego", bt);
        boshTweaks$namespaceMap.put("buzzwole", bt);
        boshTweaks$namespaceMap.put("pheromosa", bt);
        boshTweaks$namespaceMap.put("xurkitree", bt);
        boshTweaks$namespaceMap.put("celesteela", bt);
        boshTweaks$namespaceMap.put("kartana", bt);
        boshTweaks$namespaceMap.put("guzzlord", bt);
        boshTweaks$namespaceMap.put("poipole", bt);
        boshTweaks$namespaceMap.put("naganadel", bt);
        boshTweaks$namespaceMap.put("stakataka", bt);
        boshTweaks$namespaceMap.put("blacephalon", bt);
        boshTweaks$namespaceMap.put("greattusk", bt);
        boshTweaks$namespaceMap.put("screamtail", bt);
        boshTweaks$namespaceMap.put("brutebonnet", bt);
        boshTweaks$namespaceMap.put("sandyshocks", bt);
        boshTweaks$namespaceMap.put("slitherwing", bt);
        boshTweaks$namespaceMap.put("fluttermane", bt);
        boshTweaks$namespaceMap.put("roaringmoon", bt);
        boshTweaks$namespaceMap.put("irontreads", bt);
        boshTweaks$namespaceMap.put("ironbundle", bt);
        boshTweaks$namespaceMap.put("ironhands", bt);
        boshTweaks$namespaceMap.put("ironjuggernaut", bt);
        boshTweaks$namespaceMap.put("ironmoth", bt);
        boshTweaks$namespaceMap.put("ironthorns", bt);
        boshTweaks$namespaceMap.put("ironvaliant", bt);
        boshTweaks$namespaceMap.put("ironleaves", bt);
        boshTweaks$namespaceMap.put("ironboulder", bt);
        boshTweaks$namespaceMap.put("ironcrown", bt);
        boshTweaks$namespaceMap.put("walkingwake", bt);
        boshTweaks$namespaceMap.put("ragingbolt", bt);
        boshTweaks$namespaceMap.put("gougingfire", bt);
    }

    @Unique
    private static void boshTweaks$initReflection() {
        // The lookup runs only while neither a cached field nor the failure flag is set.
        if (boshTweaks$nameField != null || boshTweaks$reflectionFailed) return;
        
        try {
            boshTweaks$nameField = BedrockAnimation.class.getDeclaredField("name");
            // setAccessible lets get read the field even if it is not public.
            boshTweaks$nameField.setAccessible(true);
            
            // If this lookup throws after name succeeded, nameField stays set, but the failure
            // flag makes the injection return before either field is used.
            boshTweaks$effectsField = BedrockAnimation.class.getDeclaredField("effects");
            boshTweaks$effectsField.setAccessible(true);
        } catch (Exception e) {
            boshTweaks$reflectionFailed = true;
            BoshTweaksClient.LOGGER.warn("[BoshTweaks] CrySoundFix: Could not access BedrockAnimation fields: {}", e.getMessage());
        }
    }

    /**
     * Resolve the animation group name to a sound ID.
     * Handles overrides where the animation name differs from the sound name.
     */
    @Unique
    private static String boshTweaks$resolveSoundName(String animGroupName) {
        // Direct override check
        String override = boshTweaks$nameOverrides.get(animGroupName);
        if (override != null) return override;
        
        // Default: pass through as-is
        return animGroupName;
    }

    /**
     * TAIL runs after applyEffects has handled the animation's own effects for this time step,
     * with the same previous and new time values.
     */
    @Inject(method = "applyEffects", at = @At("TAIL"))
    private void boshTweaks$injectCrySound(class_1297 entity, PosableState state, float previousSeconds, float newSeconds, CallbackInfo ci) {
        if (!BoshTweaksConfig.getInstance().enableCrySoundFix) return;
        
        if (boshTweaks$reflectionFailed) return;
        boshTweaks$initReflection();
        // Covers a failed init on this very call, which leaves the field null.
        if (boshTweaks$nameField == null) return;

        try {
            String name = (String) boshTweaks$nameField.get(this);
            
            if (name == null || !name.endsWith(".cry")) return;
            // Fires only on a step that crosses 0.05 seconds: previous at most 0.05 and new at
            // least 0.05. For example, 0.03 to 0.08 plays, while 0.08 to 0.13 and 0.00 to 0.04 do
            // not.
            if (previousSeconds > 0.05f || newSeconds < 0.05f) return;

            // Example: "animation.pikachu.cry" splits into three parts and yields "pikachu"; names
            // with fewer than three segments are ignored.
            String[] parts = name.split("\\.");
            if (parts.length < 3) return;
            String animGroupName = parts[parts.length - 2];

            // Resolve the animation name to a sound ID (handles crown renames etc.)
            String soundName = boshTweaks$resolveSoundName(animGroupName);
            // Example: "calyrex_ice_rider" resolves to "calyrex", which is in the table, giving
            // boshtweaks; "pikachu" is absent and gives cobblemon.
            String namespace = boshTweaks$namespaceMap.getOrDefault(soundName, "cobblemon");
            boolean isBtSound = namespace.equals("boshtweaks");

            // .effects check:
            // - BT sounds: always fire our sound
            // - Cobblemon sounds: skip if the animation already has a sound keyframe
            if (!isBtSound) {
                // Effects are matched by class simple name rather than by type, so any effect
                // whose class is named BedrockSoundKeyframe counts as an existing sound and stops
                // a second one from being added.
                Object effectsObj = boshTweaks$effectsField.get(this);
                if (effectsObj instanceof java.util.List<?> effects) {
                    for (Object effect : effects) {
                        if (effect.getClass().getSimpleName().equals("BedrockSoundKeyframe")) {
                            return;
                        }
                    }
                }
            }

            // Builds ids such as boshtweaks:pokemon.marshadow.cry or cobblemon:pokemon.pikachu.cry
            // from the namespace and resolved name.
            net.minecraft.class_2960 soundRL = net.minecraft.class_2960.method_60655(namespace, "pokemon." + soundName + ".cry");
            
            net.minecraft.class_3414 soundEvent = net.minecraft.class_3414.method_47908(soundRL);
            
            // With an entity, the sound plays only when method_5701 is false, through the entity's
            // world at the entity, using the category from method_5634 and volume and pitch 1.0;
            // when method_5701 is true, nothing plays.
            if (entity != null && !entity.method_5701()) {
                entity.method_37908().method_55116(
                    entity, 
                    soundEvent, 
                    entity.method_5634(), 
                    1.0f, 1.0f
                );
            } else if (entity == null) {
                // With no entity, the sound is sent straight to the client sound system instead of
                // to a world position.
                net.minecraft.class_310.method_1551().method_1483().method_4873(
                    net.minecraft.class_1109.method_4757(soundEvent, 1.0f, 1.0f)
                );
            }
        } catch (Exception e) {
            // Errors are ignored
        }
    }
}
