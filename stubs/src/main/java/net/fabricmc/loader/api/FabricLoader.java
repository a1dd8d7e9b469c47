/* Stand-in for Fabric Loader's API. */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    Path getGameDir();

    Path getConfigDir();

    Collection<ModContainer> getAllMods();

    <T> List<T> getEntrypoints(String key, Class<T> type);
}
