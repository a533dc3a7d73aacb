// Stand-in for Fabric Loader (not its code): only what Daybreak and the stand-in server use.
package net.fabricmc.api;

/** A mod's "main" entrypoint, run once at startup. */
public interface ModInitializer {
    void onInitialize();
}
