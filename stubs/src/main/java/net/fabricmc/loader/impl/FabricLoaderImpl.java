/*
 * Stand-in for Fabric Loader: every fabric.mod.json on the class path is a mod whose root is the folder or jar that
 * holds it; the game folder is the working directory or the fabric.gameDir property; entrypoints are instantiated
 * through the launcher's class loader.
 */
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final Path gameDir = Paths.get(System.getProperty("fabric.gameDir", ".")).toAbsolutePath().normalize();
    private final List<Mod> mods = new ArrayList<>();

    private record Mod(JsonObject json, Path root) implements ModContainer, ModMetadata {
        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public String getId() {
            return json.get("id").getAsString();
        }

        @Override
        public String getVersion() {
            return json.get("version").getAsString();
        }

        @Override
        public Optional<Path> findPath(String file) {
            Path path = root.resolve(file);
            return Files.exists(path) ? Optional.of(path) : Optional.empty();
        }
    }

    private FabricLoaderImpl() {
        try {
            Files.createDirectories(getConfigDir());
            Enumeration<URL> found = FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json");
            while (found.hasMoreElements()) {
                URL url = found.nextElement();
                JsonObject json;
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                mods.add(new Mod(json, rootOf(url)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path rootOf(URL modJson) throws IOException {
        String url = modJson.toString();
        if (url.startsWith("jar:")) {
            URI jar = URI.create(url.substring(0, url.lastIndexOf("!/")));
            FileSystem zip;
            try {
                zip = FileSystems.newFileSystem(jar, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                zip = FileSystems.getFileSystem(jar);
            }
            return zip.getPath("/");
        }
        return Paths.get(URI.create(url)).getParent();
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return new ArrayList<>(mods);
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return new ArrayList<>(getEntrypointsByMod(key, type).values());
    }

    /** The entrypoints of a key by the id of the mod that declares them. */
    public <T> Map<String, T> getEntrypointsByMod(String key, Class<T> type) {
        Map<String, T> entrypoints = new LinkedHashMap<>();
        for (Mod mod : mods) {
            JsonObject all = mod.json().getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) {
                continue;
            }
            for (JsonElement name : all.getAsJsonArray(key)) {
                try {
                    Class<?> c = Class.forName(name.getAsString(), true, FabricLoaderImpl.class.getClassLoader());
                    entrypoints.put(mod.getId(), type.cast(c.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("could not create entrypoint " + name + " of " + mod.getId(), e);
                }
            }
        }
        return entrypoints;
    }
}
