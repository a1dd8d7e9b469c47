/*
 * Drives the PC screen by rendering with the mouse at a point and then calling method_25402 there.
 * Results are read from what the render drew, the packets CobblemonNetwork.sent() recorded, the
 * sounds played and the player's action-bar messages. clickSlot and hover aim 5 pixels inside a
 * slot's corner, and selected maps each green overlay fill back to a slot index using the layout
 * in the class comment. The constructor saves six config options that tests switch off through
 * reflection, and restore puts them back along with the screen, sounds, mass-move state, shift
 * key, player and world.
 */
package com.ellatec.boshtweaks.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellatec.boshtweaks.client.MassMoveState;
import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.ReleasePCPokemonPacket;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** J8-J15: the PC screen (480x270: storage slots from (150, 59), 25 apart; the mod's buttons at y 242). */
class PcScreenTest {
    private static final class_310 MC = class_310.method_1551();
    private static final String[] OPTIONS = {"enablePCFeatures", "showIVWidget", "showBreedingWidget",
            "showShinyGradient", "showPerfectIVsGradient", "showPerfectShinyGradient"};
    private static final String IV_TEX = "boshtweaks:textures/gui/pc/iv_display.png";
    private static final String MARK_TEX = "boshtweaks:textures/gui/markicon.png";
    /**
     * This is the fill colour drawn over each multi-selected slot, and selected() filters on it.
     */
    private static final int OVERLAY = 0x8800ff00;
    /**
     * These are the click points for the mod's button row at y 242; each is 8 pixels below the
     * row's top.
     */
    private static final int[] MULTI = {140, 250}, RELEASE = {200, 250}, BOX = {270, 250}, MOVE = {330, 250};

    private final BoshTweaksConfig cfg = BoshTweaksConfig.getInstance();
    /**
     * The constructor fills these with the options' values before each test, and JUnit builds a
     * fresh instance for every test.
     */
    private final boolean[] saved = new boolean[OPTIONS.length];
    private final class_746 player = MC.field_1724;
    private final class_638 world = MC.field_1687;
    private final ClientPC pc = new ClientPC();
    private PCGUI gui;

    PcScreenTest() {
        for (int i = 0; i < OPTIONS.length; i++) saved[i] = option(OPTIONS[i], null);
    }

    @AfterEach
    void restore() {
        MC.method_1507(null);
        for (int i = 0; i < OPTIONS.length; i++) option(OPTIONS[i], saved[i]);
        CobblemonNetwork.sent().clear();
        MC.method_1483().played().clear();
        MassMoveState.clear();
        class_437.setShiftDown(false);
        MC.field_1724 = player;
        MC.field_1687 = world;
    }

    /**
     * When value is non-null, sets the named public boolean field, then returns its current value;
     * passing null only reads it. A misspelt name fails the test with an AssertionError.
     */
    private boolean option(String name, Boolean value) {
        try {
            if (value != null) BoshTweaksConfig.class.getField(name).setBoolean(cfg, value);
            return BoshTweaksConfig.class.getField(name).getBoolean(cfg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Species species(String name) {
        return new Species(name, new FormData("Normal", List.of(), null, null));
    }

    private Pokemon put(int box, int slot) {
        Pokemon p = new Pokemon(species("Mon"));
        pc.set(new PCPosition(box, slot), p);
        return p;
    }

    private void open() {
        gui = new PCGUI(pc);
        MC.method_1507(gui);
    }

    private class_332 render(int x, int y) {
        return MC.renderScreen(x, y);
    }

    private List<String> texts() {
        return render(0, 0).texts();
    }

    /** Renders with the mouse there (hovering it), then clicks there. */
    private void click(int x, int y) {
        render(x, y);
        gui.method_25402(x, y, 0);
    }

    private void click(int[] at) {
        click(at[0], at[1]);
    }

    /**
     * Slot s is in column s % 6 and row s / 6, so slot 9 is clicked at (155 + 75, 64 + 25) = (230,
     * 89), inside its corner at (225, 84).
     */
    private void clickSlot(int slot) {
        click(155 + slot % 6 * 25, 64 + slot / 6 * 25);
    }

    private class_332 hover(int slot) {
        return render(155 + slot % 6 * 25, 64 + slot / 6 * 25);
    }

    /** The slots drawn with the green overlay. */
    private List<Integer> selected() {
        // Reverses the slot layout: an overlay at (225, 84) gives 75/25 + 25/25*6 = 9. The list
        // keeps draw order, which the tests expect to be ascending.
        return render(0, 0).draws().stream().filter(d -> d.kind().equals("fill") && d.color() == OVERLAY)
                .map(d -> (d.x1() - 150) / 25 + (d.y1() - 59) / 25 * 6).toList();
    }

    private List<String> sounds() {
        return MC.method_1483().played().stream().map(p -> p.id().path()).toList();
    }

    private List<String> actionBar() {
        return MC.field_1724.messages().stream().filter(class_746.Message::actionBar).map(m -> m.text().getString()).toList();
    }

    private static boolean drew(class_332 context, String texture) {
        return context.draws().stream().anyMatch(d -> d.kind().equals("texture") && d.text().equals(texture));
    }

    /**
     * Returns the last n texts drawn; the tests expect the breeding and gender lines at the end.
     */
    private static List<String> tail(class_332 context, int n) {
        List<String> texts = context.texts();
        return texts.subList(texts.size() - n, texts.size());
    }

    /** Cell i of the box popup's 5x2 grid (the popup is 241x168 at (120, 51)). */
    private static int[] cell(int i) {
        // Cells are 41 pixels apart from (146, 91), so cell 7 is column 2, row 1, at (228, 132).
        return new int[] {146 + i % 5 * 41, 91 + i / 5 * 41};
    }

    /**
     * Parses space-separated numbers and ranges: "2-6" gives 2 to 6, "5 6" gives 5 and 6, and null
     * (an empty CSV column) gives an empty list.
     */
    private static List<Integer> ints(String spec) {
        List<Integer> out = new ArrayList<>();
        if (spec != null) {
            for (String range : spec.trim().split("\\s+")) {
                String[] ends = range.split("-");
                for (int i = Integer.parseInt(ends[0]); i <= Integer.parseInt(ends[ends.length - 1]); i++) out.add(i);
            }
        }
        return out;
    }

    @Test
    void j8MultiSelect() {
        put(0, 0);
        put(0, 4);
        open();
        gui.method_25402(155, 64, 0);
        assertNull(gui.getStorage().getGrabbedPosition(), "a click on a slot not under the mouse is dropped");
        clickSlot(0);
        assertEquals(new PCPosition(0, 0), gui.getStorage().getGrabbedPosition(), "multi-select off: the PC's own click");
        click(MULTI);
        assertTrue(texts().contains("Multi: ON"));
        clickSlot(4);
        clickSlot(9);
        clickSlot(2);
        // Slots are clicked as 4, 9, 2 but reported in slot order, and the earlier grab of slot 0
        // survives turning multi-select on.
        assertEquals(List.of(2, 4, 9), selected());
        assertEquals(new PCPosition(0, 0), gui.getStorage().getGrabbedPosition());
        clickSlot(9);
        assertEquals(List.of(2, 4), selected());
        // There is one grab for the plain click on slot 0, one for each selecting click, and a
        // drop for deselecting slot 9.
        assertEquals(List.of("pc.grab", "pc.grab", "pc.grab", "pc.grab", "pc.drop"), sounds());
        // Changing box clears the selection, and switching back does not restore it.
        gui.getStorage().setBox(1);
        assertEquals(List.of(), selected());
        gui.getStorage().setBox(0);
        // Slot 3 is selected again before multi-select is turned off, to show that turning it off
        // drops the selection.
        clickSlot(3);
        click(MULTI);
        assertTrue(texts().contains("Multi: OFF"));
        assertEquals(List.of(), selected());
    }

    @Test
    void j9MassReleaseAsksFirst() {
        List<Pokemon> mons = List.of(put(0, 0), put(0, 1), put(0, 2));
        open();
        click(MULTI);
        // Slot 3 is empty, so a selection holding only it makes Release open no dialog.
        clickSlot(3);
        click(RELEASE);
        assertFalse(texts().contains("This cannot be undone!"), "only empty slots: nothing to release");
        clickSlot(0);
        clickSlot(1);
        clickSlot(2);
        // The button counts the empty slot 3 as well, while the dialog counts only the 3 Pokemon.
        assertTrue(texts().contains("Release (4)"));
        click(RELEASE);
        assertTrue(texts().containsAll(List.of("Release 3 Pokemon?", "This cannot be undone!")));
        // The outcomes tell the two dialog points apart: (270, 160) closes it with nothing sent,
        // and (200, 160) sends the three releases.
        click(270, 160);
        assertFalse(texts().contains("This cannot be undone!"));
        assertEquals(List.of(), CobblemonNetwork.sent());
        click(RELEASE);
        click(200, 160);
        // One packet is sent per Pokemon, in slot order, carrying its uuid and position; the empty
        // slot sends none.
        assertEquals(List.of(new ReleasePCPokemonPacket(mons.get(0).getUuid(), new PCPosition(0, 0)),
                new ReleasePCPokemonPacket(mons.get(1).getUuid(), new PCPosition(0, 1)),
                new ReleasePCPokemonPacket(mons.get(2).getUuid(), new PCPosition(0, 2))), CobblemonNetwork.sent());
        assertEquals(List.of(), selected());
        assertEquals("pc.release", sounds().get(sounds().size() - 1));
    }

    @Test
    void j10BoxJumpPopup() {
        open();
        assertTrue(texts().contains("Box: 1"));
        click(BOX);
        assertTrue(texts().containsAll(List.of("Select Box Range", "31-40")));
        // Cell 3 opens the 31-40 range and (240, 199) is Back; after reopening it, cell 4 jumps to
        // box index 34, labelled Box 35.
        click(cell(3));
        assertTrue(texts().containsAll(List.of("Select Box", "31", "40", "Back")));
        click(240, 199);
        assertTrue(texts().contains("Select Box Range"));
        click(cell(3));
        click(cell(4));
        assertEquals(34, gui.getStorage().getBox());
        assertTrue(texts().contains("Box: 35"));
        assertFalse(texts().contains("Select Box"));
        click(BOX);
        gui.method_25404(256, 1, 0);
        assertFalse(texts().contains("Select Box Range"), "Esc closes");
        click(BOX);
        click(10, 10);
        assertFalse(texts().contains("Select Box Range"), "a click outside closes");
        assertEquals(34, gui.getStorage().getBox());
    }

    @Test
    void j11MassMove() {
        MC.joinWorld();
        Pokemon a = put(0, 3);
        Pokemon b = put(0, 7);
        // Box 1 slot 0 is taken, so placing fills the lowest free slots, 1 and 2, in pick order.
        put(1, 0);
        open();
        click(MULTI);
        clickSlot(3);
        clickSlot(7);
        assertTrue(texts().contains("Pick Up (2)"));
        click(MOVE);
        assertEquals(List.of("Picked up 2 Pokemon. Navigate to target box and click Move again."), actionBar());
        gui.getStorage().setBox(1);
        assertTrue(texts().contains("Place (2)"));
        click(MOVE);
        assertEquals(List.of(new MovePCPokemonPacket(a.getUuid(), new PCPosition(0, 3), new PCPosition(1, 1)),
                new MovePCPokemonPacket(b.getUuid(), new PCPosition(0, 7), new PCPosition(1, 2))), CobblemonNetwork.sent());
        // This is the second action-bar message; the first is the pick-up notice.
        assertEquals("Moved 2 Pokemon to Box 2", actionBar().get(1));
        assertTrue(texts().contains("Move"));
    }

    @Test
    void j12IvPanel() {
        put(0, 0).getIvs().set(Stats.HP, 31).set(Stats.ATTACK, 0).set(Stats.DEFENCE, 15)
                .set(Stats.SPECIAL_ATTACK, 20).set(Stats.SPECIAL_DEFENCE, 25).set(Stats.SPEED, 30);
        open();
        class_332 context = hover(0);
        assertTrue(context.draws().contains(new class_332.Draw("texture", 1, 63, 65, 158, 0, IV_TEX, null)));
        assertTrue(Collections.indexOfSubList(context.texts(),
                List.of("HP", "31", "Atk", "0", "Def", "15", "Sp.Atk", "20", "Sp.Def", "25", "Spd", "30")) >= 0);
        class_437.setShiftDown(true);
        // With shift held, each value shows as a share of 31: 31 gives 100.0%, 0 gives 0.0%, and
        // 15/31 gives 48.4%.
        assertTrue(Collections.indexOfSubList(hover(0).texts(), List.of("HP", "100.0%", "Atk", "0.0%", "Def", "48.4%")) >= 0);
    }

    @Test
    void j13BreedingPanel() {
        Species dragon = species("Dragonmon");
        dragon.setEggGroups(new LinkedHashSet<>(List.of(EggGroup.MONSTER, EggGroup.DRAGON)));
        // A male ratio of 0.875 is expected to show as 88% M / 12% F.
        dragon.setMaleRatio(0.875f);
        Species genderless = species("Voidmon");
        genderless.setMaleRatio(-1);
        Species egg = species("Eggmon");
        egg.setEggCycles(20);
        Pokemon eggMon = new Pokemon(egg);
        eggMon.setAspects(Set.of("egg"));
        pc.set(new PCPosition(0, 0), new Pokemon(dragon));
        pc.set(new PCPosition(0, 1), new Pokemon(genderless));
        // This species has no egg groups or ratio set here, so its groups are expected from
        // pc_fallback.json and its gender from 50/50.
        pc.set(new PCPosition(0, 2), new Pokemon(species("Pcfallbackmon")));
        pc.set(new PCPosition(0, 3), eggMon);
        open();
        assertEquals(List.of("Egg Groups:", "Monster", "Dragon", "Gender:", "88% M / 12% F"), tail(hover(0), 5));
        assertEquals("Genderless", tail(hover(1), 1).get(0));
        assertEquals(List.of("Egg Groups:", "Mineral", "Amorphous", "Gender:", "50% M / 50% F"), tail(hover(2), 5),
                "egg groups from pc_fallback.json");
        // The egg aspect switches the panel to egg info, where 20 cycles show as 5140 steps, 257
        // per cycle.
        assertEquals(List.of("Egg", "Cycles: 20", "Steps: 5140"), tail(hover(3), 3));
    }

    @Test
    void j14MarkIconOnPcAndSummary() {
        Pokemon marked = put(0, 0);
        // Any added mark id makes the icon draw, both on the hovered PC slot and on a Summary
        // screen.
        marked.getMarks().add(class_2960.method_60655("testdata", "mark"));
        Pokemon plain = put(0, 1);
        open();
        assertTrue(drew(hover(0), MARK_TEX));
        assertFalse(drew(hover(1), MARK_TEX));
        MC.method_1507(new Summary(marked));
        assertTrue(drew(render(0, 0), MARK_TEX));
        MC.method_1507(new Summary(plain));
        assertFalse(drew(render(0, 0), MARK_TEX));
    }

    @ParameterizedTest
    @CsvSource({"true, false, , aaffd700", "false, true, , aab6ffb6", "true, true, , aaffb6e5",
            "true, false, showShinyGradient, ", "false, true, showPerfectIVsGradient, ",
            "true, true, showPerfectShinyGradient, aab6ffb6", "false, false, , "})
    void j15SlotBorders(boolean shiny, boolean perfect, String off, String colour) {
        // An empty CSV column gives null, meaning no option off or no border. With the
        // perfect-shiny border off, a shiny perfect Pokemon falls back to the perfect-IVs colour.
        if (off != null) option(off, false);
        Pokemon p = put(0, 7);
        p.setShiny(shiny);
        for (Stats stat : List.of(Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE)) {
            p.getIvs().set(stat, 31);
        }
        // Speed 31 makes all six IVs perfect, while 30 leaves the Pokemon one short.
        p.getIvs().set(Stats.SPEED, perfect ? 31 : 30);
        open();
        // Slot 7 is column 1, row 1, with its corner at (175, 84); the 25x1 fill along its top is
        // the outer border line.
        List<Integer> outerTop = render(0, 0).draws().stream()
                .filter(d -> d.kind().equals("fill") && d.x1() == 175 && d.y1() == 84 && d.x2() == 200 && d.y2() == 85)
                .map(class_332.Draw::color).toList();
        // The colours are ARGB hex, so they are parsed as a long and then cast, because an alpha
        // of aa exceeds Integer.parseInt's range.
        assertEquals(colour == null ? List.of() : List.of((int) Long.parseLong(colour, 16)), outerTop);
    }

    @ParameterizedTest
    @CsvSource({"'2 +6', '2-6', pc.grab", "'6 +2', '2-6', pc.grab", "'+4', '4', pc.grab", "'2 +6 +4', '5 6', pc.drop"})
    void shiftClickSelectsOrDeselectsTheRangeFromTheLastClick(String clicks, String expected, String sound) {
        open();
        click(MULTI);
        // Each token is one click, and a leading + holds shift. A shift-click covers the range
        // from the previous click in either direction, selecting it, or deselecting it when the
        // clicked slot is already selected: '2 +6 +4' selects 2-6, then removes 2-4, which leaves
        // 5 and 6 and plays a drop.
        for (String c : clicks.split(" ")) {
            class_437.setShiftDown(c.startsWith("+"));
            clickSlot(Integer.parseInt(c.replace("+", "")));
        }
        assertEquals(ints(expected), selected());
        assertEquals(sound, sounds().get(sounds().size() - 1));
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {"1 | 0 2  | 3 | 1 3 4 | Moved 3 Pokemon to Box 2",
            "1 | 0-28 | 2 | 29 | Moved 1 Pokemon to Box 2. 1 left in original box (not enough space).",
            "0 |      | 2 |    | Moved 0 Pokemon to Box 1"})
    void placeTakesTheLowestFreeSlotsNotYetUsed(int target, String occupied, int picked, String slots, String report) {
        // Case one puts 3 Pokemon into box 1 with slots 0 and 2 taken, landing in 1, 3 and 4. In
        // case two only slot 29 is free, so 1 of 2 moves and the report counts the one left. In
        // case three the target is box 0, the source box, so nothing is sent and the report says
        // 0. Boxes are numbered from 1 in the report.
        MC.joinWorld();
        ints(occupied).forEach(slot -> put(1, slot));
        for (int i = 0; i < picked; i++) put(0, i);
        open();
        click(MULTI);
        for (int i = 0; i < picked; i++) clickSlot(i);
        click(MOVE);
        gui.getStorage().setBox(target);
        click(MOVE);
        // Every packet must target the chosen box; only the list of slots is compared.
        assertEquals(ints(slots), CobblemonNetwork.sent().stream()
                .map(p -> ((MovePCPokemonPacket) p).newPosition()).peek(p -> assertEquals(target, p.box()))
                .map(PCPosition::slot).toList());
        assertEquals(report, actionBar().get(1));
    }

    @ParameterizedTest
    @CsvSource({"-1, Genderless, field_1080", "0, 0% M / 100% F, field_1076", "1, 100% M / 0% F, field_1078",
            "0.875, 88% M / 12% F, field_1068"})
    void genderTextAndColour(float maleRatio, String text, class_124 colour) {
        // The last draw is expected to be the gender line, and its first line's formatting holds
        // the colour, given in the CSV as a class_124 constant name. Ratio -1 means genderless, 0
        // all female and 1 all male.
        Species s = species("Ratiomon");
        s.setMaleRatio(maleRatio);
        pc.set(new PCPosition(0, 0), new Pokemon(s));
        open();
        List<class_332.Draw> draws = hover(0).draws();
        class_332.Draw gender = draws.get(draws.size() - 1);
        assertEquals(text, gender.text());
        assertEquals(List.of(colour), gender.lines().get(0).formatting());
    }

    @ParameterizedTest
    @CsvSource({"0, 0, 1-10", "9, 9, 91-100", "5, 7, 51-60"})
    void popupRangeAndBoxCells(int range, int box, String label) {
        open();
        click(BOX);
        // Range r covers boxes r*10+1 to r*10+10 as labelled, so range 5, cell 7 lands on index
        // 57, shown as Box 58.
        int[] at = cell(range);
        // The label must be 8 pixels below its cell's point and within 10 pixels of it
        // horizontally.
        assertTrue(render(0, 0).draws().stream().anyMatch(d -> label.equals(d.text())
                && d.y1() == at[1] + 8 && Math.abs(d.x1() - at[0]) < 10), "range label on its cell");
        click(at);
        click(cell(box));
        assertEquals(range * 10 + box, gui.getStorage().getBox());
        assertTrue(texts().contains("Box: " + (range * 10 + box + 1)));
    }

    @ParameterizedTest
    @CsvSource({"enablePCFeatures, iv breeding", "showIVWidget, buttons mark breeding", "showBreedingWidget, buttons mark iv"})
    void anOptionOffRemovesWhatItNames(String off, String left) {
        // enablePCFeatures off removes the buttons and the mark but keeps both panels, while each
        // widget option removes only its own panel.
        option(off, false);
        put(0, 0).getMarks().add(class_2960.method_60655("testdata", "mark"));
        open();
        class_332 context = hover(0);
        Map<String, Boolean> shown = Map.of("buttons", context.texts().contains("Multi: OFF"), "mark", drew(context, MARK_TEX),
                "iv", drew(context, IV_TEX), "breeding", context.texts().contains("Egg Groups:"));
        assertEquals(Set.of(left.split(" ")), shown.keySet().stream().filter(shown::get).collect(Collectors.toSet()));
    }
}
