/*
 * Builds a species-to-egg-group table by walking each loaded Fabric mod's data/<modid>/species and
 * species_additions folders for JSON files, then parsing each file and merging its egg groups into
 * one shared static map keyed by lowercase species name. load runs the scan at most once, and
 * later calls return immediately. get and size read the map, and before load they see an empty
 * table.
 */
package com.ellatec.boshtweaks.pc;

import com.ellatec.boshtweaks.BoshTweaksClient;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public class EggGroupRegistry {
    /**
     * Keys are lowercased species names. Values are insertion-ordered sets that are never empty,
     * because ingest skips files that yield no groups.
     */
    private static final Map<String, Set<EggGroup>> EGG_GROUPS = new HashMap<>();
    private static volatile boolean loaded = false;

    public static synchronized void load() {
        if (loaded) return;
        // The flag is set before scanning, so a failed or partial scan is never retried.
        loaded = true;
        long start = System.currentTimeMillis();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            String modId = mod.getMetadata().getId();
            scanFolder(mod, "data/" + modId + "/species", false);
            // Addition files are read after base species files of the same mod, and both feed the
            // same merge.
            scanFolder(mod, "data/" + modId + "/species_additions", true);
        }
        long ms = System.currentTimeMillis() - start;
        BoshTweaksClient.LOGGER.info("EggGroupRegistry loaded {} species in {}ms", EGG_GROUPS.size(), ms);
    }

    private static void scanFolder(ModContainer mod, String pathStr, boolean isAddition) {
        Optional<Path> rootOpt = mod.findPath(pathStr);
        if (rootOpt.isEmpty()) return;
        Path root = rootOpt.get();
        // Try-with-resources closes the walk. Any error abandons the rest of this folder but lets
        // other mods continue.
        try (Stream<Path> walk = Files.walk(root)) {
            walk.filter(p -> p.toString().endsWith(".json"))
                .filter(p -> !Files.isDirectory(p))
                .forEach(p -> ingest(p, isAddition));
        } catch (Throwable t) {
            BoshTweaksClient.LOGGER.warn("EggGroupRegistry: failed to scan {} in {}: {}", pathStr, mod.getMetadata().getId(), t.getMessage());
        }
    }

    private static void ingest(Path file, boolean isAddition) {
        try {
            JsonObject obj = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            String name = null;
            JsonElement groupsEl = null;
            if (isAddition) {
                // Additions reference their species by a possibly namespaced id; keep only the path part
                if (obj.has("target")) {
                    String target = obj.get("target").getAsString();
                    // For example, "ns:eevee" becomes "eevee", matching the bare name used by
                    // species files.
                    name = target.contains(":") ? target.substring(target.indexOf(':') + 1) : target;
                }
                if (obj.has("eggGroups")) {
                    groupsEl = obj.get("eggGroups");
                } else if (obj.has("additions") && obj.get("additions").isJsonObject()) {
                    JsonObject add = obj.getAsJsonObject("additions");
                    if (add.has("eggGroups")) groupsEl = add.get("eggGroups");
                }
            } else {
                if (obj.has("name")) name = obj.get("name").getAsString();
                if (obj.has("eggGroups")) groupsEl = obj.get("eggGroups");
            }
            if (name == null || groupsEl == null || !groupsEl.isJsonArray()) return;
            Set<EggGroup> groups = new LinkedHashSet<>();
            for (JsonElement e : groupsEl.getAsJsonArray()) {
                // Names are upper-cased to match enum constants, and unknown names are skipped. A
                // non-string element throws past this catch, so the outer catch drops the whole
                // file.
                try { groups.add(EggGroup.valueOf(e.getAsString().toUpperCase(Locale.ROOT))); }
                catch (IllegalArgumentException ignored) {}
            }
            if (groups.isEmpty()) return;
            String key = name.toLowerCase(Locale.ROOT);
            // Files for the same species are unioned rather than overwritten. For example,
            // existing {FIELD} plus added {FAIRY, FIELD} gives {FIELD, FAIRY}.
            EGG_GROUPS.merge(key, groups, (existing, added) -> {
                Set<EggGroup> merged = new LinkedHashSet<>(existing);
                merged.addAll(added);
                return merged;
            });
        } catch (Throwable ignored) {}
    }

    public static Set<EggGroup> get(String speciesName) {
        if (speciesName == null) return Collections.emptySet();
        // The lookup is lowercased to match the stored keys. The stored set itself is returned,
        // not a copy.
        Set<EggGroup> g = EGG_GROUPS.get(speciesName.toLowerCase(Locale.ROOT));
        return g == null ? Collections.emptySet() : g;
    }

    public static int size() { return EGG_GROUPS.size(); }
}
