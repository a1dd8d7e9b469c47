/*
 * Checks that a held item on the Pokemon, or an item shown on its entity, adds a cosmetic aspect,
 * and that a Rotom entity showing a music disc plays looping music tied to its position. Instance
 * fields record the config flags, the client's world and player and the count of sounds played
 * when each test instance is built. The constructor switches both options on, and restore puts
 * everything back and removes spawned entities. Sound checks read only the sounds added after that
 * starting count.
 */
package com.ellatec.boshtweaks.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_1144.Played;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** J21: cosmetic aspects from held and shown items; J22: a Rotom showing a music disc plays music. */
class CosmeticHeldItemTest {
    private static final String DISC = "minecraft:music_disc_cat";
    private final class_310 client = class_310.method_1551();
    private final class_1144 sounds = client.method_1483();
    private final BoshTweaksConfig config = BoshTweaksConfig.getInstance();
    private final boolean cosmetics = config.enableCosmeticHeldItems;
    private final boolean music = config.enableDJRotomMusic;
    private final class_638 world = client.field_1687;
    private final class_746 player = client.field_1724;
    /**
     * Later checks look only at sounds played after this index, and restore trims the list back to
     * it.
     */
    private final int before = sounds.played().size();
    private final List<PokemonEntity> spawned = new ArrayList<>();

    CosmeticHeldItemTest() {
        config.enableCosmeticHeldItems = true;
        config.enableDJRotomMusic = true;
    }

    @AfterEach
    void restore() {
        config.enableCosmeticHeldItems = cosmetics;
        config.enableDJRotomMusic = music;
        // The tick after removal lets the mod's tick handler react to the entities being gone
        // before the world and player fields are put back.
        spawned.forEach(e -> client.field_1687.removeEntity(e));
        client.tick();
        // spawn may have joined a world, so the client's world and player fields are restored to
        // their values from before the test.
        client.field_1687 = world;
        client.field_1724 = player;
        sounds.played().subList(before, sounds.played().size()).clear();
    }

    private static Pokemon pokemon(String species, String heldItem) {
        Pokemon pokemon = new Pokemon(new Species(species, new FormData("Normal", List.of(), null, null)));
        pokemon.setAspects(Set.of("shiny"));
        pokemon.setHeldItem(stack(heldItem));
        return pokemon;
    }

    private static class_1799 stack(String id) {
        String[] parts = id.split(":");
        // Splits "namespace:path" on the colon and looks the item up in the registry; an id
        // without a colon would throw ArrayIndexOutOfBoundsException.
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655(parts[0], parts[1])));
    }

    private static PokemonEntity entity(class_1937 world, String species, String shownItem) {
        PokemonEntity entity = new PokemonEntity(world, pokemon(species, "minecraft:air"));
        entity.setShownItem(stack(shownItem));
        // The "shiny" aspect is set here so the checks can show that the cosmetic aspect is added
        // alongside existing aspects and does not replace them.
        entity.getDelegate().setCurrentAspects(Set.of("shiny"));
        return entity;
    }

    private PokemonEntity spawn(String species, String shownItem) {
        // Joins a world only when none is loaded, so all spawns in one test share a world.
        if (client.field_1687 == null) {
            client.joinWorld();
        }
        PokemonEntity entity = entity(client.field_1687, species, shownItem);
        client.field_1687.addEntity(entity);
        spawned.add(entity);
        return entity;
    }

    private List<Played> played() {
        // A copy is returned because the subList view would change as more sounds play.
        return List.copyOf(sounds.played().subList(before, sounds.played().size()));
    }

    @Test
    void aPikachuWithSoulSandGetsThePeakychuAspect() {
        Set<String> expected = Set.of("shiny", "cosmetic_item-peakychu");
        assertEquals(expected, pokemon("Pikachu", "minecraft:soul_sand").getAspects());
        // The held-item path on Pokemon and the shown-item path on the entity must both add the
        // same aspect; the entity here lives in a bare world and is never added to the client.
        assertEquals(expected, entity(new class_1937(), "Pikachu", "minecraft:soul_sand").getDelegate().getCurrentAspects());
    }

    @ParameterizedTest
    @CsvSource({"Pikachu, minecraft:dirt, true", "Snorlax, minecraft:soul_sand, true", "Pikachu, minecraft:soul_sand, false"})
    void anotherItemOrSpeciesOrTheOptionOffLeavesTheAspects(String species, String item, boolean on) {
        config.enableCosmeticHeldItems = on;
        assertEquals(Set.of("shiny"), pokemon(species, item).getAspects());
        assertEquals(Set.of("shiny"), entity(new class_1937(), species, item).getDelegate().getCurrentAspects());
    }

    @Test
    void aRotomShowingADiscPlaysOneLoopingRecordThatFollowsIt() {
        PokemonEntity rotom = spawn("Rotom", DISC);
        rotom.setPos(1, 2, 3);
        // Two ticks with exactly one sound played show that the music starts once and is not
        // restarted on every tick.
        client.tick();
        client.tick();
        List<Played> played = played();
        class_2960 id = class_2960.method_60655("boshtweaks", "music.dj_rotom");
        assertEquals(1, played.size());
        assertEquals(id, played.get(0).id());
        assertEquals(class_3419.field_15247, played.get(0).category());
        assertTrue(sounds.resolves(id));
        class_1113 sound = played.get(0).instance();
        assertTrue(sound.looping());
        // The sound starts at the entity's position, and after one tick it reports the new
        // position while still playing.
        assertEquals(List.of(1.0, 2.0, 3.0), List.of(sound.x(), sound.y(), sound.z()));
        rotom.setPos(4, 5, 6);
        client.tick();
        assertEquals(List.of(4.0, 5.0, 6.0), List.of(sound.x(), sound.y(), sound.z()));
        assertTrue(sounds.playing().contains(sound));
    }

    @ParameterizedTest
    @ValueSource(strings = {"disc taken", "music off", "cosmetics off"})
    void theMusicStops(String change) {
        PokemonEntity rotom = spawn("Rotom", DISC);
        client.tick();
        class_1113 sound = played().get(0).instance();
        switch (change) {
            case "disc taken" -> rotom.setShownItem(class_1799.field_8037);
            case "music off" -> config.enableDJRotomMusic = false;
            default -> config.enableCosmeticHeldItems = false;
        }
        client.tick();
        client.tick();
        assertFalse(sounds.playing().contains(sound));
        assertEquals(1, played().size());
    }

    @ParameterizedTest
    @CsvSource({"Rotom, minecraft:soul_sand", "Pikachu, " + DISC})
    void noMusicWithoutARotomShowingADisc(String species, String item) {
        // Neither a Rotom without a disc nor a disc on another species starts music.
        spawn(species, item);
        client.tick();
        assertEquals(List.of(), played());
    }
}
