/*
 * Checks the rules behind the battle overlay and tooltips one at a time. These are the type chart
 * cell by cell, dual types combined with immunity abilities, how condition message keys are parsed
 * by side and stacked, ended and counted in turns, and how the damage log filters and expires
 * events. It reuses BattleJobsTest's helpers to set up a battle and read the overlay, and it
 * resets the same singletons after each test.
 */
package com.ellatec.boshtweaks.battle;

import static com.ellatec.boshtweaks.battle.BattleJobsTest.battle;
import static com.ellatec.boshtweaks.battle.BattleJobsTest.message;
import static com.ellatec.boshtweaks.battle.BattleJobsTest.mon;
import static com.ellatec.boshtweaks.battle.BattleJobsTest.overlay;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.CobblemonClient;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2561;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The rules J16-J19 rest on: the type chart and ability immunities, condition keys, the damage log. */
class BattleRulesTest {
    // Attacker rows, defender columns, both in the order below; 0 = no effect, h = half, 2 = double.
    private static final String ORDER = "normal fire water grass electric ice fighting poison ground flying psychic bug rock ghost dragon dark steel fairy";
    /**
     * One string per attacking type in ORDER; charAt(d) needs each row to be at least as long as
     * the type list or it throws.
     */
    private static final String[] CHART = {
        "............h0..h.", ".hh2.2.....2h.h.2.", ".2hh....2...2.h...", ".h2h...h2h.h2.h.h.",
        "..2hh...02....h...", ".hh2.h..22....2.h.", "2....2.h.hhh20.22h", "...2...hh...hh..02",
        ".2.h2..2.0.h2...2.", "...2h.2....2h...h.", "......22..h....0h.", ".h.2..hh.h2..h.2hh",
        ".2...2h.h2.2....h.", "0.........2..2.h..", "..............2.h0", "......h...2..2.h.h",
        ".hh.h2......2...h2", ".h....2h......22h."};

    @AfterEach
    void cleanUp() {
        // The trackers are singletons, so conditions and damage events left here would show in
        // later tests.
        CobblemonClient.INSTANCE.setBattle(null);
        BattleStateTracker.getInstance().reset();
        BattleDamageTracker.getInstance().reset();
    }

    private static ElementalType type(String name) {
        try {
            // Type names are upper-cased to match the static fields of ElementalTypes; an unknown
            // name throws IllegalArgumentException carrying the name, so a typo in the chart or a
            // case is easy to find.
            return (ElementalType) ElementalTypes.class.getField(name.toUpperCase()).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    @Test
    void theTypeChartGivesEachPairItsMultiplier() {
        String[] types = ORDER.split(" ");
        for (int a = 0; a < types.length; a++) {
            for (int d = 0; d < types.length; d++) {
                // '.' falls to the default branch and means 1x.
                float expected = switch (CHART[a].charAt(d)) { case '0' -> 0f; case 'h' -> 0.5f; case '2' -> 2f; default -> 1f; };
                assertEquals(expected, MoveEffectivenessCalculator.getEffectiveness(type(types[a]), type(types[d])), types[a] + " on " + types[d]);
            }
        }
    }

    @ParameterizedTest
    @CsvSource({"ground, flying, , Immune", "water, fire rock, , Extremely Effective (4x)",
            "grass, fire flying, , Extremely Resisted (0.25x)", "fire, water, , Not Very Effective (0.5x)",
            "ice, dragon, , Super Effective (2x)", "water, fire water, , Neutral", "fighting, normal ghost, , Immune",
            "ground, fire, Levitate, Immune (Levitate)", "water, fire, Water Absorb, Immune (Water Absorb)",
            "electric, water, lightning-rod, Immune (Lightning Rod)", "fire, grass, flash_fire, Immune (Flash Fire)",
            "grass, water, Sap Sipper, Immune (Sap Sipper)", "water, fire, Levitate, Super Effective (2x)",
            "fire, bug ghost, Wonder Guard, Super Effective (2x)", "rock, bug flying, wonderguard, Extremely Effective (4x)",
            "water, bug ghost, Wonder Guard, Immune (Wonder Guard)"})
    void effectivenessOfDualTypesAndAbilities(String attack, String defenders, String ability, String shown) {
        // Multipliers for dual types multiply: water on fire and rock is 2 x 2 = 4x, grass on fire
        // and flying is 0.5 x 0.5 = 0.25x, and water on fire and water is 2 x 0.5 = Neutral. An
        // empty ability column reaches the method as null. Ability names match whatever their case
        // or separator ("lightning-rod", "flash_fire", "wonderguard"). Levitate only blocks
        // ground, and Wonder Guard lets through only super-effective hits, so fire on bug and
        // ghost shows 2x while water shows immune.
        List<ElementalType> types = Arrays.stream(defenders.split(" ")).map(BattleRulesTest::type).toList();
        assertEquals(shown, MoveEffectivenessCalculator.getMoveEffectiveness(type(attack), types, ability).getString());
    }

    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
        "sidestart.p1.p2.reflect sidestart.reflect side_condition.ally.foe.tailwind; ''",
        "sidestart.player.reflect sidestart.p2.tailwind; + Reflect|- Tailwind",
        "sidestart.foe.spikes sidestart.foe.spikes sidestart.foe.spikes sidestart.foe.toxic_spikes sidestart.foe.stealthrock sidestart.foe.stealthrock; - Spikes x3|- Stealth Rock|- Toxic Spikes",
        "sidestart.foe.spikes sidestart.foe.spikes sidestart.ally.spikes sideend.foe.spikes sidestart.ally.lightscreen sidecondition.ally.lightscreen.fade; + Spikes",
        "weather.sandstorm.start weather.ended terrain.psychic terrain.stop field_effect.gravity field_effect.gravity.end; ''",
        "weather.raindance.start terrain.grassy.start weather.raindance.end terrain.grassy.end; ''",
        "weather.sunnyday turn turn field_effect.trickroom turn weather.hail terrain.misty turn; Hail (1t)|Misty Terrain (1t)|Trick Room (2t)"})
    void conditionKeysBySideStackEndAndCountTurns(String keys, String lines) {
        // Both Pokemon have speed 50, so the overlay's first line is always the speed tie line,
        // which subList(1, ...) drops.
        battle(mon("Pikachu", ElementalTypes.WATER, null, 50, 1, 1), mon("Eevee", ElementalTypes.FIRE, null, 50, 1, 1));
        for (String key : keys.split(" ")) {
            // A key naming two sides or none is ignored. "player" and "ally" are the "+" side, and
            // "p2" and "foe" the "-" side. Spikes stack as xN but a repeated stealth rock does
            // not. sideend or a fade ends the condition for that side only. A new weather replaces
            // the old, as hail does sun, and its turn count starts again.
            message(class_2561.method_43471("cobblemon.battle." + key));
        }
        List<String> shown = overlay();
        // Sorting makes the comparison independent of the order in which the overlay lists
        // conditions.
        assertEquals(lines, String.join("|", shown.subList(1, shown.size()).stream().sorted().toList()));
    }

    @Test
    void damageLogSkipsNoChangeAndMissingMaxHpAndPrefersTheNewMaxHp() {
        BattleDamageTracker tracker = BattleDamageTracker.getInstance();
        tracker.captureBeforeState(100, 200, "A");
        // 100 to 100.0005 counts as no change and adds nothing.
        tracker.processAfterState(100.0005f, -1);
        tracker.captureBeforeState(100, 0, "B");
        // Neither a before max HP of 0 nor -1 passed as the new max gives a max to divide by, so
        // nothing is recorded.
        tracker.processAfterState(50, -1);
        // The test expects no entry from this call either, so the earlier call used up B's
        // captured state.
        tracker.processAfterState(10, 100);
        tracker.captureBeforeState(100, 200, "C");
        // The new max HP wins: (50 - 100) / 100 = -50%, not the -25% the old max of 200 would
        // give.
        tracker.processAfterState(50, 100);
        assertEquals(List.of("C -50.0"), tracker.getRecentEvents().stream()
                .map(e -> e.pokemonName() + " " + String.format("%.1f", e.percentChange())).toList());
    }

    @Test
    @SuppressWarnings("unchecked")
    void damageLogEntriesLeaveAfterFourSeconds() throws ReflectiveOperationException {
        // The events list is private, so it is reached by reflection to add entries with
        // back-dated timestamps.
        var field = BattleDamageTracker.class.getDeclaredField("events");
        field.setAccessible(true);
        List<BattleDamageTracker.DamageEvent> events = (List<BattleDamageTracker.DamageEvent>) field.get(BattleDamageTracker.getInstance());
        long now = System.currentTimeMillis();
        // Dated 4.1 seconds ago, past the four-second window, while the next entry is three
        // seconds old and stays.
        events.add(new BattleDamageTracker.DamageEvent("Old", -10, now - 4100));
        events.add(new BattleDamageTracker.DamageEvent("Recent", 5, now - 3000));
        battle(mon("Pikachu", ElementalTypes.WATER, null, 50, 1, 1), mon("Eevee", ElementalTypes.FIRE, null, 50, 1, 1));
        // The expired entry is gone from both the overlay and getRecentEvents.
        assertEquals(List.of("= Speed Tie", "Recent +5.0%"), overlay());
        assertEquals(1, BattleDamageTracker.getInstance().getRecentEvents().size());
    }
}
