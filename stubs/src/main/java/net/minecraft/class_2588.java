/*
 * Stand-in for Minecraft's TranslatableTextContent: its string is the key's English name from the assets/<namespace>/
 * lang/en_us.json files of the mods on the class path (all namespaces merged), or the key itself when none names it.
 */
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public record class_2588(String key) implements class_7417 {
    private static Map<String, String> language;

    public String method_11022() {
        return key;
    }

    @Override
    public String asString() {
        return language().getOrDefault(key, key);
    }

    /** The game's language (en_us), read once from every mod's lang files. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                    if (mod.findPath("assets").isEmpty()) {
                        continue;
                    }
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(mod.findPath("assets").get())) {
                        for (Path namespace : namespaces) {
                            Path file = namespace.resolve("lang/en_us.json");
                            if (Files.exists(file)) {
                                JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                                        .forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return language;
    }
}
