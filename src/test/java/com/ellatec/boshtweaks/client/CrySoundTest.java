/*
 * Checks the mod's cry playback, which runs inside Cobblemon's BedrockAnimation.applyEffects. The
 * helper run builds an animation with a given name and optional keyframes, applies it over a time
 * step, and returns the sounds played since the test began. The cases cover how the animation name
 * maps to a cry id, the exact time step in which the cry fires, duplicate suppression against
 * sound keyframes, playback with and without an entity, and the config switch. The flag and the
 * sound log are shared, so they are restored after each test.
 */
package com.ellatec.boshtweaks.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockEffectKeyframe;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockSoundKeyframe;

import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_1144.Played;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** J20: a cry animation plays its cry as Cobblemon runs the animation's effects. */
class CrySoundTest {
    private final class_1144 sounds = class_310.method_1551().method_1483();
    private final BoshTweaksConfig config = BoshTweaksConfig.getInstance();
    private final boolean wasOn = config.enableCrySoundFix;
    private final int before = sounds.played().size();
    private final class_1297 entity = new class_1297(new class_1937());

    CrySoundTest() {
        config.enableCrySoundFix = true;
    }

    @AfterEach
    void restore() {
        config.enableCrySoundFix = wasOn;
        sounds.played().subList(before, sounds.played().size()).clear();
    }

    /**
     * Played sounds accumulate in the manager, so the result is everything since the test started,
     * not only this call's sounds.
     */
    private List<Played> run(String animation, class_1297 from, float previous, float now, BedrockEffectKeyframe... effects) {
        new BedrockAnimation(animation, List.of(effects)).applyEffects(from, new PosableState(), previous, now);
        return List.copyOf(sounds.played().subList(before, sounds.played().size()));
    }

    private static class_2960 cry(String namespace, String name) {
        // Cry ids take the form namespace:pokemon.<name>.cry.
        return class_2960.method_60655(namespace, "pokemon." + name + ".cry");
    }

    @Test
    void aBoshTweaksCryPlaysFromTheEntity() {
        class_2960 cry = cry("boshtweaks", "marshadow");
        // A cry from the mod's own namespace is played from the entity itself, with no separate
        // sound instance.
        assertEquals(List.of(new Played(cry, class_3419.field_15254, entity, null)), run("animation.marshadow.cry", entity, 0, 0.05f));
        assertTrue(sounds.resolves(cry));
    }

    @ParameterizedTest
    @CsvSource({"animation.zacian_crown.cry, cobblemon:pokemon.zaciancrowned.cry",
            "animation.calyrex_ice_rider.cry, boshtweaks:pokemon.calyrex.cry",
            "animation.pikachu.cry, cobblemon:pokemon.pikachu.cry", "animation.pikachu.faint, ''", "marshadow.cry, ''"})
    void theAnimationNameGivesTheCry(String animation, String expected) {
        List<String> ids = run(animation, entity, 0, 0.05f).stream().map(p -> p.id().toString()).toList();
        assertEquals(expected.isEmpty() ? List.of() : List.of(expected), ids);
    }

    @ParameterizedTest
    @CsvSource({"0, 0.05, 1", "0.05, 0.5, 1", "0.051, 0.5, 0", "0, 0.049, 0"})
    void theCryPlaysOnlyInTheStepThatReachesATwentiethOfASecond(float previous, float now, int cries) {
        assertEquals(cries, run("animation.pikachu.cry", entity, previous, now).size());
    }

    @ParameterizedTest
    @CsvSource({"pikachu, cobblemon, 1", "marshadow, boshtweaks, 2"})
    void aSoundKeyframeKeepsOnlyACobblemonCryFromPlayingTwice(String name, String namespace, int sounds) {
        // A keyframe already playing the Cobblemon cry makes the mod skip its own, so one sound
        // plays; a keyframe with the mod's namespace does not, so both play.
        BedrockSoundKeyframe keyframe = new BedrockSoundKeyframe(0.02f, cry(namespace, name));
        assertEquals(sounds, run("animation." + name + ".cry", entity, 0, 0.05f, keyframe).size());
    }

    @Test
    void withoutAnEntityTheCryGoesThroughTheSoundManagerAndASilentOnePlaysNone() {
        entity.setSilent(true);
        // A silent entity plays nothing, which the final count of exactly one sound checks.
        run("animation.marshadow.cry", entity, 0, 0.05f);
        for (Played p : run("animation.marshadow.cry", null, 0, 0.05f)) {
            assertEquals(cry("boshtweaks", "marshadow"), p.id());
            assertEquals(class_3419.field_15250, p.category());
            // With a null entity the cry is a class_1109 instance sent through the sound manager,
            // with a different category from the entity case.
            assertTrue(p.entity() == null && p.instance() instanceof class_1109);
        }
        assertEquals(1, sounds.played().size() - before);
    }

    @Test
    void theOptionOffPlaysNoCry() {
        config.enableCrySoundFix = false;
        assertEquals(List.of(), run("animation.marshadow.cry", entity, 0, 0.05f));
    }

    @Test
    void everyBoshTweaksCryResolvesInSoundsJson() {
        String names = "marshadow volcanion calyrex chienpao keldeo xerneas yveltal genesect melmetal zarude nihilego"
                + " buzzwole pheromosa xurkitree celesteela kartana guzzlord poipole naganadel stakataka blacephalon"
                + " greattusk screamtail brutebonnet sandyshocks slitherwing fluttermane roaringmoon irontreads ironbundle"
                + " ironhands ironjuggernaut ironmoth ironthorns ironvaliant ironleaves ironboulder ironcrown walkingwake"
                + " ragingbolt gougingfire";
        for (String name : names.split(" ")) {
            // Each call adds at most one cry; the last run below uses a non-cry animation, so it
            // adds nothing and returns all the cries played so far.
            run("animation." + name + ".cry", null, 0, 0.05f);
        }
        List<Played> played = run("animation.none.idle", null, 0, 0.05f);
        // The name list holds 41 entries, so each must have produced exactly one cry.
        assertEquals(41, played.size());
        for (Played p : played) {
            assertTrue(p.id().namespace().equals("boshtweaks") && sounds.resolves(p.id()), p.id().toString());
        }
    }
}
