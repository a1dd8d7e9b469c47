/*
 * Draws extra battle information on top of the battle overlay each frame: stat stage changes for
 * both sides, a speed comparison, field and side conditions, and recent HP changes. onRender takes
 * the first active Pokemon on each side, shifts drawing forward on the z axis, then calls the
 * section helpers in a fixed vertical order. It passes a running y so that each centre section
 * starts below the one before it. Condition and damage data come from the BattleStateTracker and
 * BattleDamageTracker singletons, and both are reset whenever render runs with no battle. Each
 * section has its own BoshTweaksConfig flag, and exceptions are caught so that an error stops
 * drawing instead of reaching the overlay.
 */
package com.ellatec.boshtweaks.mixin;

import com.ellatec.boshtweaks.battle.BattleDamageTracker;
import com.ellatec.boshtweaks.battle.BattleStateTracker;
import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;
import com.cobblemon.mod.common.client.render.RenderHelperKt;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to render battle information (stat stages, speed tier, conditions, damage)
 * on the battle GUI.
 */
@Mixin(BattleOverlay.class)
public class BattleOverlayMixin {

    /**
     * Runs at the end of BattleOverlay.render, so everything here is drawn after Cobblemon's own
     * overlay for the same frame.
     */
    @Inject(method = "render", at = @At("TAIL"))
    public void onRender(class_332 context, class_9779 deltaTracker, CallbackInfo ci) {
        BoshTweaksConfig config = BoshTweaksConfig.getInstance();

        try {
            // With no battle, both trackers are cleared, so conditions and damage entries from a
            // finished battle do not carry into the next one.
            ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
            if (battle == null) {
                BattleStateTracker.getInstance().reset();
                BattleDamageTracker.getInstance().reset();
                return;
            }

            // Check if any feature is enabled
            if (!config.showStatStages && !config.showSpeedComparison &&
                !config.showBattleConditions && !config.showDamagePercentages) {
                // Returning here, before the side lookups, skips all work when every section is
                // switched off.
                return;
            }

            // Get player's active Pokemon
            List<ActiveClientBattlePokemon> playerActive = new ArrayList<>();
            // Only index 0 is used on each side. In a battle with several active slots per side,
            // only the first slot of side 1 (treated as the player) and of side 2 (the opponent)
            // is shown.
            battle.getSide1().getActiveClientBattlePokemon().forEach(playerActive::add);
            if (playerActive.isEmpty()) return;
            ClientBattlePokemon playerPokemon = playerActive.get(0).getBattlePokemon();

            // Get opponent's active Pokemon
            List<ActiveClientBattlePokemon> opponentActive = new ArrayList<>();
            battle.getSide2().getActiveClientBattlePokemon().forEach(opponentActive::add);
            if (opponentActive.isEmpty()) return;
            ClientBattlePokemon opponentPokemon = opponentActive.get(0).getBattlePokemon();

            // Render using matrix stack for proper z-ordering
            var matrixStack = context.method_51448();
            matrixStack.method_22903();
            // Per the z-ordering note, the shift of 500 on the z axis keeps this text in front of
            // the overlay. The matching call comes after the last section.
            matrixStack.method_46416(0, 0, 500);

            // Render stat stages for player (left side, below player info)
            if (config.showStatStages) {
                boshTweaks$renderStatStages(context, playerPokemon, 12, 60, true);
            }

            // Render stat stages for opponent (right side, below opponent info)
            if (config.showStatStages) {
                // The opponent column starts 100 units in from the right edge of the screen width,
                // mirroring the player column at x 12. Both columns start at y 60.
                boshTweaks$renderStatStages(context, opponentPokemon, context.method_51421() - 100, 60, false);
            }

            // Render speed comparison (center top)
            int centerY = 10;
            if (config.showSpeedComparison) {
                boshTweaks$renderSpeedComparison(context, playerPokemon, opponentPokemon,
                    context.method_51421() / 2 - 30, centerY);
                // The speed line takes 14 units, so when it is shown the conditions panel starts
                // at y 24 instead of 10.
                centerY += 14;
            }

            // Render battle conditions (center, below speed)
            if (config.showBattleConditions) {
                // The panel returns the y below its last line, or the y it was given if it drew
                // nothing. This keeps the damage log below whatever was drawn above it.
                centerY = boshTweaks$renderConditionsPanel(context, context.method_51421() / 2 - 50, centerY);
            }

            // Render damage percentages (center, below conditions)
            if (config.showDamagePercentages) {
                // Four units of spacing separate the log from the section above. For example, with
                // only the speed line on, the log starts at y 28.
                boshTweaks$renderDamageLog(context, context.method_51421() / 2 - 40, centerY + 4);
            }

            matrixStack.method_22909();
        } catch (Exception e) {
            // Silently ignore rendering errors
        }
    }

    @Unique
    private void boshTweaks$renderStatStages(class_332 context, ClientBattlePokemon pokemon, int x, int y, boolean isPlayer) {
        if (pokemon == null) return;
        Map<Stat, Integer> statChanges = pokemon.getStatChanges();

        double currentY = y;
        boolean hasChanges = false;

        // Check if any stats have been changed
        for (Integer stage : statChanges.values()) {
            if (stage != 0) {
                hasChanges = true;
                break;
            }
        }

        if (!hasChanges) return;

        // Header
        String title = isPlayer ? "Your Boosts:" : "Opponent Boosts:";
        RenderHelperKt.drawScaledText(context, null,
            class_2561.method_43470(title).method_27695(class_124.field_1065, class_124.field_1067),
            x, currentY, 0.4F, 1, Integer.MAX_VALUE, 0xFFFFFF, false, true, 0, 0);
        // The header, at scale 0.4, takes 9 units. Each stat line below it, at scale 0.35, takes 8
        // units.
        currentY += 9;

        // Show each changed stat
        for (var entry : statChanges.entrySet()) {
            Stat stat = entry.getKey();
            int stage = entry.getValue();

            if (stage == 0) continue;

            String statName = boshTweaks$getStatAbbreviation(stat);
            // Positive stages get an explicit plus sign, while negatives already carry a minus
            // from the integer. For example, 2 becomes "+2" and -1 stays "-1".
            String stageText = (stage > 0 ? "+" : "") + stage;
            // Raises and drops get different formatting, so the direction of a change can be read
            // without the sign.
            class_124 color = stage > 0 ? class_124.field_1060 : class_124.field_1061;

            class_5250 text = class_2561.method_43470(statName + ": ")
                .method_27692(class_124.field_1068)
                .method_10852(class_2561.method_43470(stageText).method_27695(color, class_124.field_1067));

            RenderHelperKt.drawScaledText(context, null, text, x, currentY, 0.35F, 1, Integer.MAX_VALUE, 0xFFFFFF, false, true, 0, 0);
            currentY += 8;
        }
    }

    @Unique
    private void boshTweaks$renderSpeedComparison(class_332 context, ClientBattlePokemon playerPokemon,
                                                   ClientBattlePokemon opponentPokemon, int x, int y) {
        try {
            int playerSpeed = boshTweaks$calculateEffectiveSpeed(playerPokemon);
            int opponentSpeed = boshTweaks$calculateEffectiveSpeed(opponentPokemon);

            class_5250 speedComp;

            if (playerSpeed > opponentSpeed) {
                speedComp = class_2561.method_43470(">> ")
                    .method_27692(class_124.field_1054)
                    .method_10852(class_2561.method_43470("Faster").method_27695(class_124.field_1060, class_124.field_1067));
            } else if (playerSpeed < opponentSpeed) {
                speedComp = class_2561.method_43470("<< ")
                    .method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470("Slower").method_27695(class_124.field_1061, class_124.field_1067));
            } else {
                speedComp = class_2561.method_43470("= ")
                    .method_27692(class_124.field_1068)
                    .method_10852(class_2561.method_43470("Speed Tie").method_27692(class_124.field_1054));
            }

            RenderHelperKt.drawScaledText(context, null, speedComp, x, y, 0.5F, 1, Integer.MAX_VALUE, 0xFFFFFF, false, true, 0, 0);
        } catch (Exception e) {
            // Silently ignore
        }
    }

    @Unique
    private int boshTweaks$calculateEffectiveSpeed(ClientBattlePokemon pokemon) {
        try {
            Species species = pokemon.getSpecies();
            FormData form = boshTweaks$getActualForm(pokemon, species);

            // 50 is used when the form has no speed entry or when reading its base stats throws.
            int baseSpeed = 50;
            try {
                Integer baseStat = form.getBaseStats().get(Stats.SPEED);
                if (baseStat != null) baseSpeed = baseStat;
            } catch (Exception ignored) {}

            int speedStage = pokemon.getStatChanges().getOrDefault(Stats.SPEED, 0);
            double stageMultiplier;
            if (speedStage >= 0) {
                // Raises use (2 + stage) / 2. For example, +1 gives 1.5 and +2 gives 2.0, so base
                // 100 at +2 becomes 200.
                stageMultiplier = (2.0 + speedStage) / 2.0;
            } else {
                // Drops use 2 / (2 + |stage|). For example, -2 gives 0.5, so base 100 becomes 50,
                // and -6 gives 0.25.
                stageMultiplier = 2.0 / (2.0 + Math.abs(speedStage));
            }

            // The cast truncates toward zero. For example, base 45 at +1 gives 67.5, which is
            // returned as 67.
            return (int)(baseSpeed * stageMultiplier);

        } catch (Exception e) {
            return pokemon.getStatChanges().getOrDefault(Stats.SPEED, 0);
        }
    }

    @Unique
    private FormData boshTweaks$getActualForm(ClientBattlePokemon pokemon, Species species) {
        try {
            var aspects = pokemon.getState().getCurrentAspects();
            if (aspects != null && !aspects.isEmpty()) {
                return species.getForm(aspects);
            }
        } catch (Exception ignored) {}

        try {
            var props = pokemon.getProperties();
            if (props != null) {
                var aspects = props.getAspects();
                if (aspects != null && !aspects.isEmpty()) {
                    return species.getForm(aspects);
                }
            }
        } catch (Exception ignored) {}

        return species.getStandardForm();
    }

    @Unique
    private String boshTweaks$getStatAbbreviation(Stat stat) {
        if (stat == Stats.ATTACK) return "Atk";
        if (stat == Stats.DEFENCE) return "Def";
        if (stat == Stats.SPECIAL_ATTACK) return "SpA";
        if (stat == Stats.SPECIAL_DEFENCE) return "SpD";
        if (stat == Stats.SPEED) return "Spe";
        if (stat == Stats.ACCURACY) return "Acc";
        if (stat == Stats.EVASION) return "Eva";
        return stat.getShowdownId();
    }

    @Unique
    private int boshTweaks$renderConditionsPanel(class_332 context, int x, int y) {
        try {
            BattleStateTracker tracker = BattleStateTracker.getInstance();
            if (!tracker.hasAnyConditions()) return y;

            double currentY = y;

            // Weather
            String weather = tracker.getCurrentWeather();
            if (weather != null) {
                // The bracketed count is whatever the tracker reports, with a t suffix. For
                // example, 3 is shown as (3t).
                int turns = tracker.getWeatherTurns();
                class_5250 text = class_2561.method_43470(weather)
                    .method_27695(class_124.field_1075, class_124.field_1067)
                    .method_10852(class_2561.method_43470(" (" + turns + "t)").method_27692(class_124.field_1080));
                boshTweaks$drawConditionText(context, text, x, currentY);
                currentY += 9;
            }

            // Terrain
            String terrain = tracker.getCurrentTerrain();
            if (terrain != null) {
                int turns = tracker.getTerrainTurns();
                class_5250 text = class_2561.method_43470(terrain)
                    .method_27695(class_124.field_1060, class_124.field_1067)
                    .method_10852(class_2561.method_43470(" (" + turns + "t)").method_27692(class_124.field_1080));
                boshTweaks$drawConditionText(context, text, x, currentY);
                currentY += 9;
            }

            // Field conditions, with turns elapsed since they started
            for (var entry : tracker.getFieldConditions().entrySet()) {
                // Field conditions store the turn they started on, so the elapsed count is the
                // current turn minus the start. For example, a condition that started on turn 4
                // shows (3t) on turn 7.
                int turns = tracker.getCurrentTurn() - entry.getValue();
                class_5250 text = class_2561.method_43470(entry.getKey())
                    .method_27695(class_124.field_1054, class_124.field_1067)
                    .method_10852(class_2561.method_43470(" (" + turns + "t)").method_27692(class_124.field_1080));
                boshTweaks$drawConditionText(context, text, x, currentY);
                currentY += 9;
            }

            // Player side conditions (with + prefix)
            Map<String, BattleStateTracker.SideConditionState> playerConds = tracker.getPlayerSideConditions();
            if (!playerConds.isEmpty()) {
                for (var entry : playerConds.entrySet()) {
                    // Append the stack count when stacked more than once
                    String label = entry.getKey();
                    // A single stack shows the bare name, and two stacks read as name x2.
                    if (entry.getValue().stacks > 1) {
                        label = label + " x" + entry.getValue().stacks;
                    }
                    class_5250 text = class_2561.method_43470("+ " + label)
                        .method_27692(class_124.field_1065);
                    boshTweaks$drawConditionText(context, text, x, currentY);
                    currentY += 9;
                }
            }

            // Opponent side conditions (red, with - prefix)
            Map<String, BattleStateTracker.SideConditionState> opponentConds = tracker.getOpponentSideConditions();
            if (!opponentConds.isEmpty()) {
                for (var entry : opponentConds.entrySet()) {
                    String label = entry.getKey();
                    if (entry.getValue().stacks > 1) {
                        label = label + " x" + entry.getValue().stacks;
                    }
                    // Opponent lines differ from player lines only in the - prefix and their
                    // formatting.
                    class_5250 text = class_2561.method_43470("- " + label)
                        .method_27692(class_124.field_1061);
                    boshTweaks$drawConditionText(context, text, x, currentY);
                    currentY += 9;
                }
            }

            return (int) currentY;
        } catch (Exception e) {
            return y;
        }
    }

    @Unique
    private void boshTweaks$drawConditionText(class_332 context, class_5250 text, double x, double y) {
        RenderHelperKt.drawScaledText(context, null, text, x, y, 0.45F, 1, Integer.MAX_VALUE, 0xFFFFFF, false, true, 0, 0);
    }

    @Unique
    private void boshTweaks$renderDamageLog(class_332 context, int x, int y) {
        try {
            BattleDamageTracker tracker = BattleDamageTracker.getInstance();
            List<BattleDamageTracker.DamageEvent> events = tracker.getRecentEvents();

            if (events.isEmpty()) return;

            double currentY = y;
            for (BattleDamageTracker.DamageEvent event : events) {
                // Event timestamps are compared against System.currentTimeMillis, so they must be
                // recorded in the same epoch milliseconds.
                long age = System.currentTimeMillis() - event.timestamp();
                // Entries fade out over 4 seconds
                float alpha = Math.max(0, 1.0f - (age / 4000.0f));

                if (alpha <= 0) continue;

                String text;
                class_124 color;
                // Negative changes print their own minus through the format, so -12.345 becomes
                // -12.3%. Zero and gains get an explicit plus, so 5 becomes +5.0%.
                if (event.percentChange() < 0) {
                    text = event.pokemonName() + " " + String.format("%.1f%%", event.percentChange());
                    color = class_124.field_1061;
                } else {
                    text = event.pokemonName() + " +" + String.format("%.1f%%", event.percentChange());
                    color = class_124.field_1060;
                }

                class_5250 comp = class_2561.method_43470(text).method_27695(color, class_124.field_1067);

                RenderHelperKt.drawScaledText(context, null, comp, x, currentY, 0.4F, 1, Integer.MAX_VALUE, 0xFFFFFF, false, true, 0, 0);
                currentY += 8;
            }
        } catch (Exception e) {
            // Silently ignore
        }
    }
}
