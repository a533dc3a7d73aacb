// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public final class PacketUtils {
    private PacketUtils() {}

    /** Handles a packet on the thread that calls this, the server thread. */
    public static <T extends PacketListener> void handleOnSameThread(Packet<T> packet, T listener) {
        packet.handle(listener);
    }
}
