/*
 * Drives the mod's battle features through Cobblemon's own client classes: a ClientBattle set on
 * CobblemonClient, battle message and health packets sent to their handlers, the BattleOverlay
 * rendered into a recording context, and move tiles hovered in BattleMoveSelection. The static
 * helpers mon, battle, message and overlay are shared with BattleRulesTest. The trackers and the
 * config are singletons, so every test puts them back afterwards. Otherwise conditions, damage
 * events or switched-off options would leak into the next test.
 */
package com.ellatec.boshtweaks.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.DamageCategory;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.InBattleMove;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;
import com.cobblemon.mod.common.client.gui.battle.subscreen.BattleMoveSelection;
import com.cobblemon.mod.common.client.net.battle.BattleHealthChangeHandler;
import com.cobblemon.mod.common.client.net.battle.BattleMessageHandler;
import com.cobblemon.mod.common.net.messages.client.battle.BattleHealthChangePacket;
import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import static com.cobblemon.mod.common.api.types.ElementalTypes.FIRE;
import static com.cobblemon.mod.common.api.types.ElementalTypes.GROUND;
import static com.cobblemon.mod.common.api.types.ElementalTypes.ROCK;
import static com.cobblemon.mod.common.api.types.ElementalTypes.WATER;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** J16-J19 through the stand-in battle: message and health handlers, the battle overlay, the move selection. */
class BattleJobsTest {
    /**
     * Names of public boolean fields on BoshTweaksConfig, each controlling one line of the move
     * tooltip; they are reached by reflection, so a renamed field throws NoSuchFieldException.
     */
    private static final List<String> MOVE_OPTIONS = List.of("showDamageCategory", "showStab", "showPP",
            "showAccuracy", "showCritChance", "showPriority", "showMoveDescription");
    /**
     * Original option values, filled only by turnMoveOptionsOff and written back in cleanUp.
     */
    private final Map<String, Boolean> savedOptions = new HashMap<>();

    @AfterEach
    void cleanUp() throws ReflectiveOperationException {
        // Writes each saved option back by reflection before the next test reads the shared
        // config.
        for (var option : savedOptions.entrySet()) {
            BoshTweaksConfig.class.getField(option.getKey()).setBoolean(BoshTweaksConfig.getInstance(), option.getValue());
        }
        // Clearing the battle and resetting both trackers keeps conditions, turn counts and damage
        // events from one test out of the next.
        CobblemonClient.INSTANCE.setBattle(null);
        BattleStateTracker.getInstance().reset();
        BattleDamageTracker.getInstance().reset();
    }

    /**
     * Builds a one-form species whose base SPEED is the given value; the speed comparison reads
     * this base stat together with the SPEED stage. hp and maxHp feed the damage log's
     * percentages.
     */
    static ClientBattlePokemon mon(String name, ElementalType type1, ElementalType type2, int speed, float hp, float maxHp) {
        FormData form = new FormData("normal", List.of(), type1, type2);
        form.getBaseStats().put(Stats.SPEED, speed);
        return new ClientBattlePokemon(new Species(name, form), name, hp, maxHp);
    }

    /**
     * Registers the battle as the client's current battle, which is where the handlers and the
     * overlay find it; a null opponent leaves an active slot with no Pokemon.
     */
    static ClientBattle battle(ClientBattlePokemon player, ClientBattlePokemon opponent) {
        ClientBattle battle = new ClientBattle(new ClientBattleSide(List.of(new ActiveClientBattlePokemon(player))),
                new ClientBattleSide(List.of(new ActiveClientBattlePokemon(opponent))));
        CobblemonClient.INSTANCE.setBattle(battle);
        return battle;
    }

    static void message(class_2561 text) {
        // Sends the text through the same handler a server packet would reach, so the condition
        // tracker parses it exactly as in play.
        BattleMessageHandler.INSTANCE.handle(new BattleMessagePacket(List.of(text)), class_310.method_1551());
    }

    /**
     * A fresh context and overlay on each call mean the returned texts reflect only the current
     * tracker and battle state.
     */
    static List<String> overlay() {
        class_332 context = new class_332(480);
        new BattleOverlay().method_1753(context, class_9779.ONE);
        return context.texts();
    }

    private static List<PotentialAbility> abilities(String... names) {
        return Stream.of(names).map(name -> new PotentialAbility(new AbilityTemplate(name))).toList();
    }

    /**
     * putIfAbsent keeps the first value seen, so calling this twice in one test cannot overwrite a
     * saved original with false.
     */
    private void turnMoveOptionsOff() throws ReflectiveOperationException {
        for (String name : MOVE_OPTIONS) {
            var field = BoshTweaksConfig.class.getField(name);
            savedOptions.putIfAbsent(name, field.getBoolean(BoshTweaksConfig.getInstance()));
            field.setBoolean(BoshTweaksConfig.getInstance(), false);
        }
    }

    @Test
    void j16BattleMessagesListTheConditionsInTheOverlay() {
        // Pikachu's base speed 90 against Eevee's 55 puts ">> Faster" first in the overlay.
        battle(mon("Pikachu", WATER, null, 90, 100, 100), mon("Eevee", FIRE, null, 55, 100, 100));
        message(class_2561.method_43471("cobblemon.battle.weather.rain.start"));
        // Each turn message advances the count for conditions already active: rain sees three
        // turns, electric terrain two and trick room one, giving 3t, 2t and 1t.
        message(class_2561.method_43471("cobblemon.battle.turn"));
        message(class_2561.method_43471("cobblemon.battle.terrain.electric.start"));
        message(class_2561.method_43471("cobblemon.battle.turn"));
        message(class_2561.method_43471("cobblemon.battle.field_effect.trickroom.start"));
        for (int i = 0; i < 2; i++) {
            // The translation key sits in a child appended to a literal text, so the tracker has
            // to find it beyond the root text; sending it twice stacks the opponent-side spikes to
            // x2, marked with "-".
            message(class_2561.method_43470("Spikes! ").method_10852(class_2561.method_43471("cobblemon.battle.sidestart.opponent.spikes")));
        }
        message(class_2561.method_43471("cobblemon.battle.turn"));
        assertEquals(List.of(">> Faster", "Rain (3t)", "Electric Terrain (2t)", "Trick Room (1t)", "- Spikes x2"), overlay());

        message(class_2561.method_43471("cobblemon.battle.weather.rain.ended"));
        // A sidestart key that names no side changes nothing, so only Rain disappears.
        message(class_2561.method_43471("cobblemon.battle.sidestart.spikes"));
        assertEquals(List.of(">> Faster", "Electric Terrain (2t)", "Trick Room (1t)", "- Spikes x2"), overlay());

        // Without a battle the overlay draws nothing, and the tracker is cleared with its turn
        // count back to 0.
        CobblemonClient.INSTANCE.setBattle(null);
        assertEquals(List.of(), overlay());
        assertFalse(BattleStateTracker.getInstance().hasAnyConditions());
        assertEquals(0, BattleStateTracker.getInstance().getCurrentTurn());
    }

    @Test
    void anActiveSlotWithoutABattlePokemonStillShowsTheConditions() {
        // With no opponent Pokemon, the speed line is absent but the conditions still render; rain
        // shows 0t because no turn message followed.
        battle(mon("Pikachu", WATER, null, 90, 100, 100), null);
        message(class_2561.method_43471("cobblemon.battle.weather.rain.start"));
        assertEquals(List.of("Rain (0t)"), overlay());
    }

    @Test
    void j17HealthChangesShowInTheDamageLog() {
        // Percentages are the change over max HP: Pikachu 100 to 50 of 200 gives -25.0%, and Eevee
        // 20 to 60 of 80 gives +50.0%.
        battle(mon("Pikachu", WATER, null, 90, 100, 200), mon("Eevee", FIRE, null, 55, 20, 80));
        BattleHealthChangeHandler.INSTANCE.handle(new BattleHealthChangePacket("p1a", 50), class_310.method_1551());
        BattleHealthChangeHandler.INSTANCE.handle(new BattleHealthChangePacket("p2a", 60), class_310.method_1551());
        // A second packet with the same value is no change, so it adds no third entry.
        BattleHealthChangeHandler.INSTANCE.handle(new BattleHealthChangePacket("p2a", 60), class_310.method_1551());
        assertEquals(List.of(">> Faster", "Pikachu -25.0%", "Eevee +50.0%"), overlay());
    }

    @Test
    void j18StatStagesAndSpeedComparison() {
        ClientBattlePokemon player = mon("Pikachu", WATER, null, 100, 100, 100);
        ClientBattlePokemon opponent = mon("Eevee", FIRE, null, 80, 100, 100);
        player.getStatChanges().put(Stats.ATTACK, 2);
        // Stat stages are listed per side, with the opponent's -1 SPEED also counting in the
        // comparison: 80 at -1 is about 53, which loses to 100.
        opponent.getStatChanges().put(Stats.SPEED, -1);
        battle(player, opponent);
        assertEquals(List.of("Your Boosts:", "Atk: +2", "Opponent Boosts:", "Spe: -1", ">> Faster"), overlay());
    }

    @ParameterizedTest
    @CsvSource({"100, 0, 80, 0, >> Faster", "80, 0, 100, 0, << Slower", "90, 0, 90, 0, = Speed Tie",
            "80, 1, 100, 0, >> Faster", "100, -1, 80, 0, << Slower", "100, 0, 50, 2, = Speed Tie"})
    void speedComparisonUsesBaseSpeedAndStages(int speed, int stage, int opponentSpeed, int opponentStage, String shown) {
        ClientBattlePokemon player = mon("Pikachu", WATER, null, speed, 100, 100);
        ClientBattlePokemon opponent = mon("Eevee", FIRE, null, opponentSpeed, 100, 100);
        player.getStatChanges().put(Stats.SPEED, stage);
        opponent.getStatChanges().put(Stats.SPEED, opponentStage);
        battle(player, opponent);
        // contains is used because stat stage lines may also appear; the message names the
        // expected line when it is missing.
        assertTrue(overlay().contains(shown), shown);
    }

    @Test
    void j19HoveringAMoveTileShowsItsTooltip() {
        ClientBattlePokemon player = mon("Squirtle", WATER, null, 43, 100, 100);
        // Accuracy +1 against evasion 0 lifts Surf's 90 above 100, which is shown capped at 100%.
        player.getStatChanges().put(Stats.ACCURACY, 1);
        ClientBattlePokemon opponent = mon("Geodude", FIRE, ROCK, 20, 100, 100);
        battle(player, opponent);
        // The tiles are laid out from (100, 150); the mouse positions below pick the first tile,
        // the second tile, or neither.
        BattleMoveSelection selection = new BattleMoveSelection(100, 150,
                List.of(new InBattleMove("surf", 10, 15), new InBattleMove("earthquake", 3, 16)),
                List.of(new MoveTemplate("surf", WATER, DamageCategory.SPECIAL, 90, 90, 0, 1,
                                class_2561.method_43470("Deals damage with a wave of water that hits every Pokemon around the user.")),
                        new MoveTemplate("earthquake", GROUND, DamageCategory.PHYSICAL, 100, 100, 1, 0, null)));

        class_332 context = new class_332(480);
        selection.method_25394(context, 110, 160, 0);
        // The last draw call is the hovered tile's tooltip.
        List<class_2561> lines = context.draws().get(context.draws().size() - 1).lines();
        // Water hits fire and rock for 2 x 2 = 4x, and the water user's STAB turns 90 into 135
        // power. The cases fit crit stage 0 as 1/24 (4.2%) and stage 1 as 1/8 (12.5%). A non-null
        // description adds an empty line and is wrapped across several lines.
        assertEquals(List.of("Category: Special", "Extremely Effective (4x)", "STAB: Yes (135 power)", "PP: 10/15",
                "Accuracy: 100%", "Crit Chance: 4.2%", "Priority: +1", "",
                "Deals damage with a wave of water", "that hits every Pokemon around the", "user."),
                lines.stream().map(class_2561::getString).toList());
        assertEquals(List.of(class_124.field_1060), lines.get(3).method_10855().get(0).formatting());

        // Net accuracy stage becomes 1 - 2 = -1, so Earthquake's 100 becomes 100 x 3/4 = 75%.
        opponent.getStatChanges().put(Stats.EVASION, 2);
        context = new class_332(480);
        selection.method_25394(context, 110, 180, 0);
        // Hovering the second tile gives no STAB line for a ground move from a water user, no
        // priority line for priority 0 and no blank or description lines for a null description.
        assertEquals(List.of("surf", "earthquake", "Category: Physical", "Extremely Effective (4x)", "PP: 3/16",
                "Accuracy: 75%", "Crit Chance: 12.5%"), context.texts());
        assertEquals(List.of(class_124.field_1061), context.draws().get(2).lines().get(2).method_10855().get(0).formatting());

        context = new class_332(480);
        selection.method_25394(context, 300, 160, 0);
        // At x 300 no tile is hovered, so only the tile names are drawn.
        assertEquals(List.of("surf", "earthquake"), context.texts());
    }

    @Test
    void j19EffectivenessReadsTheShownFormsOnlyAbilityAndEachOptionRemovesItsLine() throws ReflectiveOperationException {
        // With every tooltip option off, only the effectiveness line is left under the tile name,
        // which shows that each option controls its own line.
        turnMoveOptionsOff();
        FormData standard = new FormData("normal", List.of(), FIRE, ROCK);
        // The standard form could have either ability, so Levitate cannot be assumed, while the
        // floating form has only Levitate.
        standard.setAbilities(abilities("Levitate", "Flash Fire"));
        FormData floating = new FormData("floating", List.of("floating"), FIRE, ROCK);
        floating.setAbilities(abilities("Levitate"));
        ClientBattlePokemon opponent = new ClientBattlePokemon(new Species("Rockfire", standard).addForm(floating), "Rockfire", 1, 1);
        battle(mon("Diglett", GROUND, null, 95, 100, 100), opponent);
        BattleMoveSelection selection = new BattleMoveSelection(0, 0, List.of(new InBattleMove("earthquake", 3, 16)),
                List.of(new MoveTemplate("earthquake", GROUND, DamageCategory.PHYSICAL, 100, 100, 1, 1, class_2561.method_43470("Shakes."))));

        // With no aspects the standard form applies and ground on fire and rock is 4x; the
        // "floating" aspect selects the form whose single ability makes it immune.
        for (var aspects : List.of(Set.<String>of(), Set.of("floating"))) {
            opponent.getProperties().setAspects(aspects);
            class_332 context = new class_332(480);
            selection.method_25394(context, 5, 5, 0);
            assertEquals(List.of("earthquake", aspects.isEmpty() ? "Extremely Effective (4x)" : "Immune (Levitate)"), context.texts());
        }
        opponent.getProperties().setAspects(Set.of());
        // The form is also picked from the battle state's current aspects when the properties
        // carry none.
        opponent.getState().setCurrentAspects(Set.of("floating"));
        class_332 context = new class_332(480);
        selection.method_25394(context, 5, 5, 0);
        assertEquals(List.of("earthquake", "Immune (Levitate)"), context.texts());
    }
}
