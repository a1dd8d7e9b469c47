/*
 * Stand-in for Minecraft's SoundManager: records every sound played (and every sound an entity plays in the world),
 * resolves its id in assets/<namespace>/sounds.json on the class path (a warning when missing), and ticks the
 * tickable ones each client tick, dropping those that are done.
 */
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_1144 {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundManager");

    /** One sound played: its id, category, where it came from (an entity, or null) and the instance, if any. */
    public record Played(class_2960 id, class_3419 category, class_1297 entity, class_1113 instance) {
    }

    private final List<Played> played = new ArrayList<>();
    private final List<class_1113> playing = new ArrayList<>();
    private final Map<String, JsonObject> soundsByNamespace = new HashMap<>();

    public void method_4873(class_1113 sound) {
        record(new Played(sound.soundId(), sound.category(), null, sound));
        if (sound instanceof class_1117) {
            playing.add(sound);
        }
    }

    void record(Played sound) {
        if (!resolves(sound.id())) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", sound.id());
        }
        played.add(sound);
    }

    /** Whether assets/<namespace>/sounds.json on the class path defines this sound event. */
    public boolean resolves(class_2960 id) {
        JsonObject sounds = soundsByNamespace.computeIfAbsent(id.namespace(), namespace -> {
            try (InputStream in = class_1144.class.getClassLoader()
                    .getResourceAsStream("assets/" + namespace + "/sounds.json")) {
                return in == null ? new JsonObject()
                        : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                return new JsonObject();
            }
        });
        return sounds.has(id.path());
    }

    /** Called once per client tick. */
    public void tick() {
        for (class_1113 sound : new ArrayList<>(playing)) {
            class_1117 tickable = (class_1117) sound;
            tickable.method_16896();
            if (tickable.method_4793()) {
                playing.remove(sound);
            }
        }
    }

    /** Every sound played, in order. */
    public List<Played> played() {
        return played;
    }

    /** The tickable sounds still playing. */
    public List<class_1113> playing() {
        return playing;
    }
}
