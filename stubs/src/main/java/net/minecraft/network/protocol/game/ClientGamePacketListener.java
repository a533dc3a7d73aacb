// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;

/** The client's side of a game connection. */
public interface ClientGamePacketListener extends PacketListener {
    void handleSetTime(ClientboundSetTimePacket packet);

    void handleSystemChat(ClientboundSystemChatPacket packet);

    void handleCustomPayload(ClientboundCustomPayloadPacket packet);
}
