// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.network;

/** One side of a connection, handling the packets that arrive there. */
public interface PacketListener {}
