// Stand-in for Forge (not its code): only what Daybreak and the stand-in server use.
package net.minecraftforge.fml.javafmlmod;

/** Handed to a mod's constructor while it loads. */
public final class FMLJavaModLoadingContext {}
