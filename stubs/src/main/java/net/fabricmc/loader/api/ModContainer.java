/* Stand-in for Fabric Loader's ModContainer: a mod's metadata and the files under its root. */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

public interface ModContainer {
    ModMetadata getMetadata();

    Optional<Path> findPath(String file);
}
