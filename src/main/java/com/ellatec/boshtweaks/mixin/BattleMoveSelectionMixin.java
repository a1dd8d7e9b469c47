/*
 * Adds a hover panel to the battle move selection screen: after the screen's own render, it finds
 * the move tile under the mouse and draws a list of lines describing that move. getMoveTooltips
 * reads the current client battle and takes the first active Pokémon on the opposing side. Then,
 * gated by flags on the shared BoshTweaksConfig instance, it asks one helper per line kind in a
 * fixed order: category, effectiveness, STAB, PP, accuracy, crit chance, priority, then a wrapped
 * description. Several helpers reach Cobblemon getters reflectively and resolve forms through
 * getActualForm. Most helpers swallow their own exceptions and return null or an empty result, so
 * a failing piece usually drops only its own line.
 */
package com.ellatec.boshtweaks.mixin;

import com.ellatec.boshtweaks.battle.MoveEffectivenessCalculator;
import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleMoveSelection;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Merged into BattleMoveSelection, so at run time the field and the injected method below act on
 * that screen instance.
 */
@Mixin(BattleMoveSelection.class)
public class BattleMoveSelectionMixin {
    /**
     * Bound to the target screen's own tile list; remap = false keeps the name exactly as written,
     * and the list is only read here.
     */
    @Shadow(remap = false)
    private List<BattleMoveSelection.MoveTile> moveTiles;

    /**
     * Runs at the tail of renderWidget, after the screen's own drawing. Only the first hovered
     * tile is handled, and the loop stops there even when that tile produced no lines.
     */
    @Inject(method = "renderWidget", at = @At("TAIL"))
    public void onRenderWidget(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        for (BattleMoveSelection.MoveTile tile : moveTiles) {
            if (tile.isHovered(mouseX, mouseY)) {
                List<class_2561> tooltips = getMoveTooltips(tile);
                if (!tooltips.isEmpty()) {
                    context.method_51434(class_310.method_1551().field_1772, tooltips, mouseX, mouseY);
                }
                break;
            }
        }
    }

    @Unique
    private List<class_2561> getMoveTooltips(BattleMoveSelection.MoveTile tile) {
        List<class_2561> tooltips = new ArrayList<>();
        BoshTweaksConfig config = BoshTweaksConfig.getInstance();
        MoveTemplate move = tile.getMoveTemplate();

        // One try covers the whole build, so an exception returns the lines gathered so far and
        // skips every later line, rather than returning nothing.
        try {
            Object battle = CobblemonClient.INSTANCE.getBattle();
            // With no active battle the list stays empty and onRenderWidget draws nothing.
            if (battle == null) return tooltips;

            // The opposing side is looked up reflectively
            Object side2 = battle.getClass().getMethod("getSide2").invoke(battle);
            List<?> opponents = (List<?>) side2.getClass().getMethod("getActiveClientBattlePokemon").invoke(side2);
            // Only the first entry that is an ActiveClientBattlePokemon is used as the defender;
            // any further opponents on that side are ignored.
            ActiveClientBattlePokemon opponent = opponents.stream()
                    .filter(p -> p instanceof ActiveClientBattlePokemon)
                    .map(p -> (ActiveClientBattlePokemon) p)
                    .findFirst().orElse(null);

            if (opponent == null) return tooltips;

            ClientBattlePokemon battlePokemon = opponent.getBattlePokemon();

            if (config.showDamageCategory) {
                class_2561 cat = getDamageCategoryTooltip(move);
                if (cat != null) tooltips.add(cat);
            }

            // Effectiveness and STAB are only computed for moves with positive power, so a power-0
            // move gets neither line.
            if (move.getPower() > 0) {
                List<ElementalType> defenderTypes = getOpponentTypes(battlePokemon);
                // May be null when the defender's form has zero or several possible abilities;
                // that null is passed on to the calculator unchanged.
                String abilityName = guessOpponentAbility(battlePokemon);

                class_2561 effectiveness = MoveEffectivenessCalculator.getMoveEffectiveness(
                        move.getElementalType(), defenderTypes, abilityName);
                if (effectiveness != null) tooltips.add(effectiveness);
            }

            if (config.showStab && move.getPower() > 0) {
                class_2561 stab = getStabTooltip(move);
                if (stab != null) tooltips.add(stab);
            }

            if (config.showPP) {
                class_2561 pp = getPPTooltip(tile);
                if (pp != null) tooltips.add(pp);
            }

            if (config.showAccuracy) {
                class_2561 accuracy = getAccuracyTooltip(move, battlePokemon);
                if (accuracy != null) tooltips.add(accuracy);
            }

            if (config.showCritChance) {
                class_2561 critChance = getCritChanceTooltip(move);
                if (critChance != null) tooltips.add(critChance);
            }

            if (config.showPriority) {
                class_2561 priority = getPriorityTooltip(move);
                if (priority != null) tooltips.add(priority);
            }

            if (config.showMoveDescription) {
                List<class_2561> descLines = getDescriptionTooltip(move);
                if (descLines != null && !descLines.isEmpty()) {
                    // An empty line separates the stat lines from the description, and it is added
                    // only when the description produced at least one line.
                    tooltips.add(class_2561.method_43470(""));
                    tooltips.addAll(descLines);
                }
            }
        } catch (Exception ignored) {}

        return tooltips;
    }

    /**
     * Builds the defender's type list from its resolved form, primary first; a single-typed form
     * gives a one-element list, and any exception yields an empty immutable list.
     */
    @Unique
    private List<ElementalType> getOpponentTypes(ClientBattlePokemon battlePokemon) {
        try {
            Species species = battlePokemon.getSpecies();
            FormData form = getActualForm(battlePokemon, species);
            List<ElementalType> types = new ArrayList<>();
            if (form.getPrimaryType() != null) types.add(form.getPrimaryType());
            if (form.getSecondaryType() != null) types.add(form.getSecondaryType());
            return types;
        } catch (Exception e) { return List.of(); }
    }

    // Returns an ability name only when the form has exactly one possible ability
    @Unique
    private String guessOpponentAbility(ClientBattlePokemon battlePokemon) {
        try {
            Species species = battlePokemon.getSpecies();
            FormData form = getActualForm(battlePokemon, species);
            Object abilitiesRaw = form.getAbilities();
            if (abilitiesRaw == null) return null;

            List<?> abilities = (List<?>) abilitiesRaw;
            if (abilities.isEmpty()) return null;

            // Names go into a set, so two mappings that share one ability name still count as a
            // single possible ability; a mapping whose reflective lookup fails is skipped rather
            // than aborting the loop.
            Set<String> abilityNames = new HashSet<>();
            for (Object abilityMapping : abilities) {
                try {
                    Method getTemplate = abilityMapping.getClass().getMethod("getTemplate");
                    Object template = getTemplate.invoke(abilityMapping);
                    Method getName = template.getClass().getMethod("getName");
                    String name = (String) getName.invoke(template);
                    if (name != null) abilityNames.add(name);
                } catch (Exception ignored) {}
            }

            // Zero or several distinct names give null, e.g. a form listing two different
            // abilities yields no guess.
            if (abilityNames.size() != 1) return null;
            return abilityNames.iterator().next();
        } catch (Exception e) { return null; }
    }

    /**
     * Resolves the form in three steps: aspects from the live battle state, then aspects from the
     * Pokémon's properties, then the species' standard form. A null or empty aspect set, or an
     * exception in either of the first two steps, falls through to the next step, while the final
     * call is unguarded and its exception reaches the caller.
     */
    @Unique
    private FormData getActualForm(ClientBattlePokemon battlePokemon, Species species) {
        try {
            Set<String> aspects = battlePokemon.getState().getCurrentAspects();
            if (aspects != null && !aspects.isEmpty()) return species.getForm(aspects);
        } catch (Exception ignored) {}
        try {
            PokemonProperties properties = battlePokemon.getProperties();
            if (properties != null) {
                Set<String> aspects = properties.getAspects();
                if (aspects != null && !aspects.isEmpty()) return species.getForm(aspects);
            }
        } catch (Exception ignored) {}
        return species.getStandardForm();
    }

    @Unique
    private class_2561 getAccuracyTooltip(MoveTemplate move, ClientBattlePokemon opponent) {
        try {
            double baseAccuracy = move.getAccuracy();
            // A non-positive base accuracy is treated as a move that cannot miss, and the stage
            // calculation is skipped.
            if (baseAccuracy <= 0) {
                return class_2561.method_43470("Accuracy: ").method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470("Never Misses").method_27692(class_124.field_1060));
            }

            ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
            List<ActiveClientBattlePokemon> playerActive = new ArrayList<>();
            battle.getSide1().getActiveClientBattlePokemon().forEach(playerActive::add);
            if (playerActive.isEmpty()) return null;

            // Accuracy stages come from the first active Pokémon on side 1, evasion stages from
            // the passed opponent; a missing entry counts as stage 0.
            ClientBattlePokemon playerPokemon = playerActive.get(0).getBattlePokemon();
            int accuracyStage = playerPokemon.getStatChanges().getOrDefault(Stats.ACCURACY, 0);
            int evasionStage = opponent.getStatChanges().getOrDefault(Stats.EVASION, 0);

            // Net stage n maps to (3+n)/3 when n is zero or positive and to 3/(3-n) when negative:
            // n = +1 gives 4/3, n = -2 gives 3/5.
            int netStage = accuracyStage - evasionStage;
            double stageMultiplier;
            if (netStage >= 0) {
                stageMultiplier = (3.0 + netStage) / 3.0;
            } else {
                stageMultiplier = 3.0 / (3.0 - netStage);
            }

            // Capped at 100; e.g. base 75 at +1 gives exactly 100 and the top band, while base 90
            // at -2 gives 54, shown as 54% in the lowest band because it is under 75.
            double finalAccuracy = Math.min(100, baseAccuracy * stageMultiplier);
            class_124 color = finalAccuracy >= 90 ? class_124.field_1060
                             : finalAccuracy >= 75 ? class_124.field_1054 : class_124.field_1061;

            return class_2561.method_43470("Accuracy: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(String.format("%.0f%%", finalAccuracy)).method_27692(color));
        } catch (Exception e) { return null; }
    }

    @Unique
    private class_2561 getCritChanceTooltip(MoveTemplate move) {
        try {
            boolean highCrit = move.getCritRatio() > 0;
            double critPercent = highCrit ? 12.5 : 4.17;
            class_124 color = highCrit ? class_124.field_1065 : class_124.field_1080;

            return class_2561.method_43470("Crit Chance: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(String.format("%.1f%%", critPercent)).method_27692(color));
        } catch (Exception e) { return null; }
    }

    /**
     * Matches on the lowercased toString of the reflectively fetched category. Physical is tested
     * first, so a name containing both words shows as Physical, and any value containing neither,
     * including an unknown one, is labelled Status.
     */
    @Unique
    private class_2561 getDamageCategoryTooltip(MoveTemplate move) {
        try {
            Method getCat = move.getClass().getMethod("getDamageCategory");
            Object category = getCat.invoke(move);
            if (category == null) return null;

            String catName = category.toString().toLowerCase();
            class_124 color;
            String displayName;

            if (catName.contains("physical")) { color = class_124.field_1061; displayName = "Physical"; }
            else if (catName.contains("special")) { color = class_124.field_1078; displayName = "Special"; }
            else { color = class_124.field_1080; displayName = "Status"; }

            return class_2561.method_43470("Category: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(displayName).method_27695(color, class_124.field_1067));
        } catch (Exception e) { return null; }
    }

    /**
     * Finds the player's first active Pokémon on side 1 reflectively and resolves its form the
     * same way as the defender's. Types are compared by name rather than by object identity, and a
     * non-STAB move returns null, so no line appears for it.
     */
    @Unique
    private class_2561 getStabTooltip(MoveTemplate move) {
        try {
            var battle = CobblemonClient.INSTANCE.getBattle();
            if (battle == null) return null;

            Object side1 = battle.getClass().getMethod("getSide1").invoke(battle);
            List<?> activeList = (List<?>) side1.getClass().getMethod("getActiveClientBattlePokemon").invoke(side1);
            if (activeList.isEmpty()) return null;

            Object activePokemon = activeList.get(0);
            Method getBP = activePokemon.getClass().getMethod("getBattlePokemon");
            ClientBattlePokemon playerPokemon = (ClientBattlePokemon) getBP.invoke(activePokemon);
            if (playerPokemon == null) return null;

            Species species = playerPokemon.getSpecies();
            FormData form = getActualForm(playerPokemon, species);

            ElementalType moveType = move.getElementalType();
            boolean isStab = false;

            if (form.getPrimaryType() != null && form.getPrimaryType().getName().equals(moveType.getName())) {
                isStab = true;
            }
            if (form.getSecondaryType() != null && form.getSecondaryType().getName().equals(moveType.getName())) {
                isStab = true;
            }

            if (!isStab) return null;

            // Shown power is the move's power times 1.5, formatted with no decimals, e.g. 80
            // becomes 120 and 65 becomes 97.5, shown as 98.
            double stabPower = move.getPower() * 1.5;
            return class_2561.method_43470("STAB: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470("Yes (" + String.format("%.0f", stabPower) + " power)")
                            .method_27695(class_124.field_1065, class_124.field_1067));

        } catch (Exception e) { return null; }
    }

    /**
     * Reads current and max PP reflectively from the tile's in-battle move and casts both through
     * Number, so any numeric return type is accepted.
     */
    @Unique
    private class_2561 getPPTooltip(BattleMoveSelection.MoveTile tile) {
        try {
            Method getMove = tile.getClass().getMethod("getMove");
            Object inBattleMove = getMove.invoke(tile);
            if (inBattleMove == null) return null;

            Method getPp = inBattleMove.getClass().getMethod("getPp");
            Method getMaxpp = inBattleMove.getClass().getMethod("getMaxpp");

            int currentPP = ((Number) getPp.invoke(inBattleMove)).intValue();
            int maxPP = ((Number) getMaxpp.invoke(inBattleMove)).intValue();

            class_124 ppColor;
            // Bands use integer division: with max 20, 5 PP falls in the quarter band since 5 <=
            // 20/4. With max 3 the quarter threshold is 0 and the half threshold is 1, so 1 PP
            // lands in the half band and 0 PP in the empty band.
            if (currentPP <= 0) ppColor = class_124.field_1079;
            else if (currentPP <= maxPP / 4) ppColor = class_124.field_1061;
            else if (currentPP <= maxPP / 2) ppColor = class_124.field_1054;
            else ppColor = class_124.field_1060;

            return class_2561.method_43470("PP: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(currentPP + "/" + maxPP).method_27692(ppColor));

        } catch (Exception e) { return null; }
    }

    /**
     * Zero priority gives no line. Positive values get an explicit plus, e.g. 1 shows +1, while
     * negatives already carry their minus, e.g. -3 shows -3, and the two signs use different
     * colors.
     */
    @Unique
    private class_2561 getPriorityTooltip(MoveTemplate move) {
        try {
            int priority = move.getPriority();
            if (priority == 0) return null;

            String prefix = priority > 0 ? "+" : "";
            class_124 color = priority > 0 ? class_124.field_1060 : class_124.field_1061;

            return class_2561.method_43470("Priority: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(prefix + priority)
                            .method_27695(color, class_124.field_1067));

        } catch (Exception e) { return null; }
    }

    /**
     * Accepts either a class_2561, read through getString, or any other object through toString;
     * null or empty text yields null, so the caller adds no separator line.
     */
    @Unique
    private List<class_2561> getDescriptionTooltip(MoveTemplate move) {
        try {
            Method getDesc = move.getClass().getMethod("getDescription");
            Object desc = getDesc.invoke(move);
            if (desc == null) return null;

            String descText;
            if (desc instanceof class_2561 descComponent) {
                descText = descComponent.getString();
            } else {
                descText = desc.toString();
            }

            if (descText == null || descText.isEmpty()) return null;
            return wrapDescription(descText);

        } catch (Exception e) { return null; }
    }

    /**
     * Greedy wrap by character count, not rendered width: a word starts a new line when the
     * current length plus the word and one space exceeds 35. A single word longer than 35
     * characters stays alone on an over-long line.
     */
    @Unique
    private List<class_2561> wrapDescription(String text) {
        List<class_2561> lines = new ArrayList<>();
        int maxWidth = 35;

        // Splitting on single spaces turns a run of spaces into empty words, each adding one more
        // space inside a line, e.g. "a  b" stays "a  b"; trim only removes spaces at the ends.
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();

        for (String word : words) {
            if (currentLine.length() + word.length() + 1 > maxWidth && currentLine.length() > 0) {
                lines.add(class_2561.method_43470(currentLine.toString().trim())
                        .method_27692(class_124.field_1080));
                currentLine = new StringBuilder();
            }
            if (currentLine.length() > 0) currentLine.append(" ");
            currentLine.append(word);
        }

        // The last words are still in the builder when the loop ends, so they are flushed here as
        // the final line.
        if (currentLine.length() > 0) {
            lines.add(class_2561.method_43470(currentLine.toString().trim())
                    .method_27692(class_124.field_1080));
        }

        return lines;
    }
}
