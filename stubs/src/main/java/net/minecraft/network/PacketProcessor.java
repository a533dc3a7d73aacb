// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.network;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketUtils;

/** Packets received from clients, handled at the start of the next server tick. */
public final class PacketProcessor {
    private final Queue<ListenerAndPacket<?>> queue = new ConcurrentLinkedQueue<>();

    public <T extends PacketListener> void scheduleIfPossible(T listener, Packet<T> packet) {
        queue.add(new ListenerAndPacket<>(listener, packet));
    }

    public void processQueuedPackets() {
        for (ListenerAndPacket<?> next; (next = queue.poll()) != null; ) {
            next.handle();
        }
    }

    record ListenerAndPacket<T extends PacketListener>(T listener, Packet<T> packet) {
        public void handle() {
            PacketUtils.handleOnSameThread(packet, listener);
        }
    }
}
