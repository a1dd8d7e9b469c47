/*
 * Drives the mod's three keys through client ticks and checks what each press causes: F9 opens the
 * config screen over whatever screen is up, the send-out key sends SendOutPokemonPacket requests
 * for party slots one per delay, and the retrieve key recalls the ones that are out all at once.
 * Each test presses a key with class_304.onKeyPressed and then advances time with ticks, which
 * reads the packets that CobblemonNetwork.sent() gained on each tick. keep binds the two party
 * keys, and restore drains unread presses, lets a running send-out finish, and resets the party,
 * selected slot, player, world and recorded packets, because the client and storage persist
 * between tests.
 */
package com.ellatec.boshtweaks.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.SendOutPokemonPacket;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** J4-J6: the mod's keys as the client reads them each tick, and their names. */
class ModKeysTest {
    /**
     * F9 is pressed without being bound in keep, so the open-config key is expected to start on
     * this code.
     */
    private static final int F9 = 298;
    private static final int SEND_KEY = 71;
    private static final int RETRIEVE_KEY = 72;
    private static final Species SPECIES = new Species("Eevee", new FormData("Normal", List.of(), ElementalTypes.NORMAL, null));
    private final class_310 client = class_310.method_1551();
    private final ClientStorageManager storage = CobblemonClient.INSTANCE.getStorage();
    /**
     * These fields are saved in keep so that restore can put them back after tests set the player
     * to null or change the selected slot.
     */
    private class_746 player;
    private class_638 world;
    private int selectedSlot;

    @BeforeEach
    void keep() {
        player = client.field_1724;
        world = client.field_1687;
        selectedSlot = storage.getSelectedSlot();
        // Both party keys are bound here and reset to -1 in restore, so every test starts with
        // them on these codes.
        KeyBindings.sendOutAllKey.bind(SEND_KEY);
        KeyBindings.retrieveAllKey.bind(RETRIEVE_KEY);
    }

    @AfterEach
    void restore() {
        // Each key's queued presses are drained by calling method_1436 until it returns false;
        // otherwise a press a test never read would fire during restore's 30 ticks or in the next
        // test.
        for (class_304 key : List.of(KeyBindings.sendOutAllKey, KeyBindings.retrieveAllKey, KeyBindings.openConfigKey)) {
            while (key.method_1436()) {
                // drop the presses that a test left unread
            }
        }
        // The world is rejoined before ticking because some tests set field_1724 to null.
        client.joinWorld();
        ticks(30); // lets a send-out run end
        // With -1, the two keys have no code until the next keep binds them again.
        KeyBindings.sendOutAllKey.bind(-1);
        KeyBindings.retrieveAllKey.bind(-1);
        client.field_1724 = player;
        client.field_1687 = world;
        // All six party slots are cleared, whatever number party() filled.
        for (int slot = 0; slot < 6; slot++) {
            storage.getMyParty().set(slot, null);
        }
        storage.setSelectedSlot(selectedSlot);
        // The clear comes after the closing ticks, so packets sent while a send-out ran out do not
        // leak into the next test's assertions.
        CobblemonNetwork.sent().clear();
        client.method_1507(null);
    }

    /** Fills the party's first slots; the slots listed in out are sent out. */
    private void party(int size, String out) {
        for (int slot = 0; slot < size; slot++) {
            Pokemon pokemon = new Pokemon(SPECIES);
            // The out string is matched by digit, so "13" marks slots 1 and 3 and an empty string
            // marks none; this only works for slots 0-9.
            if (out.contains(String.valueOf(slot))) {
                // A slot counts as sent out when its Pokemon has an entity attached.
                pokemon.setEntity(new PokemonEntity(client.field_1687, pokemon));
            }
            storage.getMyParty().set(slot, pokemon);
        }
    }

    /** Runs client ticks; gives the slot of each send-out request by the tick (1-based) that sent it. */
    private Map<Integer, Integer> ticks(int count) {
        Map<Integer, Integer> sent = new LinkedHashMap<>();
        for (int tick = 1; tick <= count; tick++) {
            // The list size before each tick marks where that tick's packets begin, so each packet
            // is credited to the tick that sent it; the cast expects only SendOutPokemonPacket
            // entries.
            int before = CobblemonNetwork.sent().size();
            client.tick();
            for (var packet : CobblemonNetwork.sent().subList(before, CobblemonNetwork.sent().size())) {
                sent.put(tick, ((SendOutPokemonPacket) packet).slot());
            }
        }
        return sent;
    }

    @Test
    void f9InGameOpensTheConfigScreenOverTheOpenScreen() {
        client.joinWorld();
        class_437 open = new class_437(class_2561.method_43470("Inventory")) { };
        client.method_1507(open);
        class_304.onKeyPressed(F9);
        // A single tick reads the F9 press; the screen shown before the press must become the
        // config screen's parent, which is checked by identity.
        client.tick();
        ClothConfigScreen screen = (ClothConfigScreen) client.field_1755;
        assertSame(open, screen.getParent());
        assertEquals("BoshTweaks Config", screen.getTitle().getString());
    }

    @Test
    void f9WithNoPlayerDoesNothing() {
        // With no player, one tick after the press still leaves field_1755 null, so nothing opens.
        client.field_1724 = null;
        class_304.onKeyPressed(F9);
        client.tick();
        assertNull(client.field_1755);
    }

    @Test
    void sendOutAllSendsTheOthersOneByOneByTheDelay() {
        client.joinWorld();
        party(4, "1");
        // Expected trace: slot 0 goes on tick 1, slot 1 takes its turn on tick 4 but is already
        // out, slot 2 goes on tick 7 and slot 3 on tick 10; later ticks up to 30 add nothing.
        class_304.onKeyPressed(SEND_KEY);
        // one slot every third tick (a delay of 2), slot 1 (out) and the empty ones taking their turn unsent
        assertEquals(Map.of(1, 0, 7, 2, 10, 3), ticks(30));
    }

    @Test
    void retrieveAllRecallsEveryPokemonOutOnTheNextTick() {
        client.joinWorld();
        party(4, "13");
        class_304.onKeyPressed(RETRIEVE_KEY);
        client.tick();
        // Both out slots, 1 and 3, are sent in slot order on the first tick after the press, using
        // the same packet type as a send-out; the five following ticks send nothing.
        assertEquals(List.of(new SendOutPokemonPacket(1), new SendOutPokemonPacket(3)), CobblemonNetwork.sent());
        assertEquals(Map.of(), ticks(5));
    }

    @ParameterizedTest(name = "{0}")
    @CsvSource({
        "send out with no player, false, 71, ''",
        "retrieve with no player, false, 72, 01",
        "send out with all out, true, 71, 0123",
        "retrieve with none out, true, 72, ''",
    })
    void nothingIsSent(String name, boolean inGame, int key, String out) {
        client.joinWorld();
        party(4, out);
        // The party is built in the joined world before the player is removed, so the missing
        // player is the only difference between cases.
        if (!inGame) {
            client.field_1724 = null;
        }
        class_304.onKeyPressed(key);
        assertEquals(Map.of(), ticks(20));
    }

    @Test
    void keyNamesComeFromTheLangFile() {
        // Each registered key's translated name is mapped to its translated category; toMap throws
        // if two names are the same, so the expected map also shows that the three names are
        // distinct.
        Map<String, String> names = KeyBindingHelper.registered().stream().collect(Collectors.toMap(
                key -> class_2561.method_43471(key.getTranslationKey()).getString(),
                key -> class_2561.method_43471(key.getCategory()).getString()));
        assertEquals(Map.of("Send Out All", "Bosh Tweaks", "Retrieve All", "Bosh Tweaks", "Open Config", "Bosh Tweaks"), names);
    }
}
