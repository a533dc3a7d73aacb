// Stand-in for Fabric Loader (not its code): only what Daybreak and the stand-in server use.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The server's config folder, in the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
