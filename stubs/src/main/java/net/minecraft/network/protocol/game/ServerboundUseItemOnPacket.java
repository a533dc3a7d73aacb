// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** A player using the block at {@code pos}. */
public record ServerboundUseItemOnPacket(BlockPos pos) implements Packet<ServerGamePacketListenerImpl> {

    @Override
    public void handle(ServerGamePacketListenerImpl listener) {
        listener.handleUseItemOn(this);
    }
}
