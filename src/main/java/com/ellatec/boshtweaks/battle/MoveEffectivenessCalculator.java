package com.ellatec.boshtweaks.battle;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2561;

public class MoveEffectivenessCalculator {

    // Ability name to immune type mapping (currently unpopulated; the sets below are used instead)
    private static final Map<String, ElementalType> ABILITY_IMMUNITIES = new HashMap<>();

    // Define which abilities make which immunities (using normalized names for lookup)
    private static final Set<String> GROUND_IMMUNE_ABILITIES = Set.of("levitate");
    private static final Set<String> WATER_IMMUNE_ABILITIES = Set.of("waterabsorb", "stormdrain", "dryskin");
    private static final Set<String> FIRE_IMMUNE_ABILITIES = Set.of("flashfire");
    private static final Set<String> ELECTRIC_IMMUNE_ABILITIES = Set.of("voltabsorb", "lightningrod", "motordrive");
    private static final Set<String> GRASS_IMMUNE_ABILITIES = Set.of("sapsipper");

    /**
     * Gets the move effectiveness for a single attacking type.
     *
     * @param attack  The attacking move type
     * @param defenderTypes The list of the defender's types
     * @param abilityName The defender's ability (can be null)
     * @return Formatted text component showing the effectiveness
     */
    public static class_2561 getMoveEffectiveness(ElementalType attack, List<ElementalType> defenderTypes, String abilityName) {
        // Check for ability immunity first (overrides type effectiveness)
        // Normalize ability name (e.g., "Wonder Guard" -> "wonderguard", "Levitate" -> "levitate")
        if (abilityName != null) {
            String normalizedAbility = normalizeAbilityName(abilityName);

            // Check for Wonder Guard first (takes priority)
            if (normalizedAbility.equals("wonderguard")) {
                // Wonder Guard only allows super effective attacks (multiplier above 1x)
                float typeMultiplier = calculateTypeMultiplier(attack, defenderTypes);
                if (typeMultiplier <= 1.0f) {
                    return class_2561.method_43470("Immune (Wonder Guard)")
                            .method_27695(class_124.field_1079, class_124.field_1067);
                }
                // If it's super effective, continue to normal display
                return formatEffectiveness(typeMultiplier);
            }

            // Check for other ability immunities
            if (isAbilityImmune(normalizedAbility, attack)) {
                String abilityDisplay = formatAbilityName(normalizedAbility);
                return class_2561.method_43470("Immune (" + abilityDisplay + ")")
                        .method_27695(class_124.field_1079, class_124.field_1067);
            }
        }

        // Calculate type effectiveness multiplier
        float typeMultiplier = calculateTypeMultiplier(attack, defenderTypes);

        // Format the result with appropriate color and wording
        return formatEffectiveness(typeMultiplier);
    }

    /**
     * Calculates the type effectiveness multiplier for the given attack and defender types.
     */
    public static float calculateTypeMultiplier(ElementalType attack, List<ElementalType> defenderTypes) {
        float multiplier = 1.0f;
        for (ElementalType defType : defenderTypes) {
            multiplier *= getEffectiveness(attack, defType);
        }
        return multiplier;
    }

    /**
     * Formats the effectiveness multiplier into a styled component.
     */
    private static class_2561 formatEffectiveness(float multiplier) {
        if (multiplier == 0) {
            return class_2561.method_43470("Immune")
                    .method_27695(class_124.field_1079, class_124.field_1067);
        } else if (multiplier <= 0.25f) {
            return class_2561.method_43470("Extremely Resisted (" + formatMultiplier(multiplier) + "x)")
                    .method_27695(class_124.field_1061, class_124.field_1067);
        } else if (multiplier < 1.0f) {
            return class_2561.method_43470("Not Very Effective (" + formatMultiplier(multiplier) + "x)")
                    .method_27695(class_124.field_1054, class_124.field_1067);
        } else if (multiplier >= 4.0f) {
            return class_2561.method_43470("Extremely Effective (" + formatMultiplier(multiplier) + "x)")
                    .method_27695(class_124.field_1077, class_124.field_1067);
        } else if (multiplier > 1.0f) {
            return class_2561.method_43470("Super Effective (" + formatMultiplier(multiplier) + "x)")
                    .method_27695(class_124.field_1060, class_124.field_1067);
        } else {
            return class_2561.method_43470("Neutral")
                    .method_27695(class_124.field_1080, class_124.field_1067);
        }
    }

    /**
     * Formats the multiplier as a clean number (removes .0 for whole numbers).
     */
    private static String formatMultiplier(float multiplier) {
        if (multiplier == (int) multiplier) {
            return String.valueOf((int) multiplier);
        } else {
            return String.valueOf(multiplier);
        }
    }

    /**
     * Checks if the defender's ability makes them immune to this attack type.
     * Note: normalizedAbility should already be normalized (lowercase, no spaces/hyphens/underscores)
     */
    private static boolean isAbilityImmune(String normalizedAbility, ElementalType attackType) {
        // Check each ability immunity category
        if (attackType == ElementalTypes.GROUND && GROUND_IMMUNE_ABILITIES.contains(normalizedAbility)) {
            return true; // Levitate makes Pokemon immune to Ground moves
        }
        if (attackType == ElementalTypes.WATER && WATER_IMMUNE_ABILITIES.contains(normalizedAbility)) {
            return true; // Water Absorb/Storm Drain/Dry Skin make Pokemon immune to Water moves
        }
        if (attackType == ElementalTypes.FIRE && FIRE_IMMUNE_ABILITIES.contains(normalizedAbility)) {
            return true; // Flash Fire makes Pokemon immune to Fire moves
        }
        if (attackType == ElementalTypes.ELECTRIC && ELECTRIC_IMMUNE_ABILITIES.contains(normalizedAbility)) {
            return true; // Volt Absorb/Lightning Rod/Motor Drive make Pokemon immune to Electric moves
        }
        if (attackType == ElementalTypes.GRASS && GRASS_IMMUNE_ABILITIES.contains(normalizedAbility)) {
            return true; // Sap Sipper makes Pokemon immune to Grass moves
        }
        return false;
    }

    /**
     * Normalizes ability name to match set lookups - removes spaces, hyphens, underscores, and converts to lowercase.
     */
    private static String normalizeAbilityName(String ability) {
        return ability.toLowerCase().replaceAll("[\\s\\-_]", "");
    }

    /**
     * Formats ability name to display correctly - converts normalized name to proper display format.
     */
    private static String formatAbilityName(String normalized) {
        return switch(normalized) {
            case "levitate" -> "Levitate";
            case "waterabsorb" -> "Water Absorb";
            case "stormdrain" -> "Storm Drain";
            case "dryskin" -> "Dry Skin";
            case "flashfire" -> "Flash Fire";
            case "voltabsorb" -> "Volt Absorb";
            case "lightningrod" -> "Lightning Rod";
            case "motordrive" -> "Motor Drive";
            case "sapsipper" -> "Sap Sipper";
            case "wonderguard" -> "Wonder Guard";
            default -> normalized; // Fallback to normalized name
        };
    }

    /**
     * Gets the type effectiveness multiplier for an attacking type against a single defending type.
     */
    public static float getEffectiveness(ElementalType attack, ElementalType defender) {
        if (isImmune(attack, defender)) {
            return 0.0f;
        }
        if (isSuperEffective(attack, defender)) {
            return 2.0f;
        }
        if (isNotVeryEffective(attack, defender)) {
            return 0.5f;
        }
        return 1.0f;
    }

    // Returns true if the attacking type has no effect (0x) on the defending type
    public static boolean isImmune(ElementalType attack, ElementalType defender) {
        if (attack == ElementalTypes.NORMAL) return defender == ElementalTypes.GHOST;
        if (attack == ElementalTypes.ELECTRIC) return defender == ElementalTypes.GROUND;
        if (attack == ElementalTypes.FIGHTING) return defender == ElementalTypes.GHOST;
        if (attack == ElementalTypes.POISON) return defender == ElementalTypes.STEEL;
        if (attack == ElementalTypes.GROUND) return defender == ElementalTypes.FLYING;
        if (attack == ElementalTypes.PSYCHIC) return defender == ElementalTypes.DARK;
        if (attack == ElementalTypes.GHOST) return defender == ElementalTypes.NORMAL;
        if (attack == ElementalTypes.DRAGON) return defender == ElementalTypes.FAIRY;
        return false;
    }

    // Returns true if the attacking type is super effective (2x) against the defending type
    public static boolean isSuperEffective(ElementalType attack, ElementalType defender) {
        if (attack == ElementalTypes.NORMAL) return false;
        if (attack == ElementalTypes.FIRE) return List.of(ElementalTypes.GRASS, ElementalTypes.ICE, ElementalTypes.BUG, ElementalTypes.STEEL).contains(defender);
        if (attack == ElementalTypes.WATER) return List.of(ElementalTypes.FIRE, ElementalTypes.GROUND, ElementalTypes.ROCK).contains(defender);
        if (attack == ElementalTypes.GRASS) return List.of(ElementalTypes.WATER, ElementalTypes.GROUND, ElementalTypes.ROCK).contains(defender);
        if (attack == ElementalTypes.ELECTRIC) return List.of(ElementalTypes.WATER, ElementalTypes.FLYING).contains(defender);
        if (attack == ElementalTypes.ICE) return List.of(ElementalTypes.GRASS, ElementalTypes.GROUND, ElementalTypes.FLYING, ElementalTypes.DRAGON).contains(defender);
        if (attack == ElementalTypes.FIGHTING) return List.of(ElementalTypes.NORMAL, ElementalTypes.ICE, ElementalTypes.ROCK, ElementalTypes.DARK, ElementalTypes.STEEL).contains(defender);
        if (attack == ElementalTypes.POISON) return List.of(ElementalTypes.GRASS, ElementalTypes.FAIRY).contains(defender);
        if (attack == ElementalTypes.GROUND) return List.of(ElementalTypes.FIRE, ElementalTypes.ELECTRIC, ElementalTypes.POISON, ElementalTypes.ROCK, ElementalTypes.STEEL).contains(defender);
        if (attack == ElementalTypes.FLYING) return List.of(ElementalTypes.GRASS, ElementalTypes.FIGHTING, ElementalTypes.BUG).contains(defender);
        if (attack == ElementalTypes.PSYCHIC) return List.of(ElementalTypes.FIGHTING, ElementalTypes.POISON).contains(defender);
        if (attack == ElementalTypes.BUG) return List.of(ElementalTypes.GRASS, ElementalTypes.PSYCHIC, ElementalTypes.DARK).contains(defender);
        if (attack == ElementalTypes.ROCK) return List.of(ElementalTypes.FIRE, ElementalTypes.ICE, ElementalTypes.FLYING, ElementalTypes.BUG).contains(defender);
        if (attack == ElementalTypes.GHOST) return List.of(ElementalTypes.PSYCHIC, ElementalTypes.GHOST).contains(defender);
        if (attack == ElementalTypes.DRAGON) return List.of(ElementalTypes.DRAGON).contains(defender);
        if (attack == ElementalTypes.DARK) return List.of(ElementalTypes.PSYCHIC, ElementalTypes.GHOST).contains(defender);
        if (attack == ElementalTypes.STEEL) return List.of(ElementalTypes.ICE, ElementalTypes.ROCK, ElementalTypes.FAIRY).contains(defender);
        if (attack == ElementalTypes.FAIRY) return List.of(ElementalTypes.FIGHTING, ElementalTypes.DRAGON, ElementalTypes.DARK).contains(defender);
        return false;
    }

    // Returns true if the attacking type is not very effective (0.5x) against the defending type
    public static boolean isNotVeryEffective(ElementalType attack, ElementalType defender) {
        if (attack == ElementalTypes.NORMAL) return List.of(ElementalTypes.ROCK, ElementalTypes.STEEL).contains(defender);
        if (attack == ElementalTypes.FIRE) return List.of(ElementalTypes.FIRE, ElementalTypes.WATER, ElementalTypes.ROCK, ElementalTypes.DRAGON).contains(defender);
        if (attack == ElementalTypes.WATER) return List.of(ElementalTypes.WATER, ElementalTypes.GRASS, ElementalTypes.DRAGON).contains(defender);
        if (attack == ElementalTypes.GRASS) return List.of(ElementalTypes.FIRE, ElementalTypes.GRASS, ElementalTypes.POISON, ElementalTypes.FLYING, ElementalTypes.BUG, ElementalTypes.DRAGON, ElementalTypes.STEEL).contains(defender);
        if (attack == ElementalTypes.ELECTRIC) return List.of(ElementalTypes.GRASS, ElementalTypes.ELECTRIC, ElementalTypes.DRAGON).contains(defender);
        if (attack == ElementalTypes.ICE) return List.of(ElementalTypes.FIRE, ElementalTypes.WATER, ElementalTypes.ICE, ElementalTypes.STEEL).contains(defender);
        if (attack == ElementalTypes.FIGHTING) return List.of(ElementalTypes.POISON, ElementalTypes.FLYING, ElementalTypes.PSYCHIC, ElementalTypes.BUG, ElementalTypes.FAIRY).contains(defender);
        if (attack == ElementalTypes.POISON) return List.of(ElementalTypes.POISON, ElementalTypes.GROUND, ElementalTypes.ROCK, ElementalTypes.GHOST).contains(defender);
        if (attack == ElementalTypes.GROUND) return List.of(ElementalTypes.GRASS, ElementalTypes.BUG).contains(defender);
        if (attack == ElementalTypes.FLYING) return List.of(ElementalTypes.ELECTRIC, ElementalTypes.ROCK, ElementalTypes.STEEL).contains(defender);
        if (attack == ElementalTypes.PSYCHIC) return List.of(ElementalTypes.PSYCHIC, ElementalTypes.STEEL).contains(defender);
        if (attack == ElementalTypes.BUG) return List.of(ElementalTypes.FIRE, ElementalTypes.FIGHTING, ElementalTypes.POISON, ElementalTypes.FLYING, ElementalTypes.GHOST, ElementalTypes.STEEL, ElementalTypes.FAIRY).contains(defender);
        if (attack == ElementalTypes.ROCK) return List.of(ElementalTypes.FIGHTING, ElementalTypes.GROUND, ElementalTypes.STEEL).contains(defender);
        if (attack == ElementalTypes.GHOST) return List.of(ElementalTypes.DARK).contains(defender);
        if (attack == ElementalTypes.DRAGON) return List.of(ElementalTypes.STEEL).contains(defender);
        if (attack == ElementalTypes.DARK) return List.of(ElementalTypes.FIGHTING, ElementalTypes.DARK, ElementalTypes.FAIRY).contains(defender);
        if (attack == ElementalTypes.STEEL) return List.of(ElementalTypes.FIRE, ElementalTypes.WATER, ElementalTypes.ELECTRIC, ElementalTypes.STEEL).contains(defender);
        if (attack == ElementalTypes.FAIRY) return List.of(ElementalTypes.FIRE, ElementalTypes.POISON, ElementalTypes.STEEL).contains(defender);
        return false;
    }
}
