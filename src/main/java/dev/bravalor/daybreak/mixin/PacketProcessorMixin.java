/*
 * Wraps the handling of each queued packet so that packets for a player's game connection run with
 * that player's position as RegionalContext; packets for any other listener run unchanged.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.bravalor.daybreak.context.RegionalContext;

import net.minecraft.network.PacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Game packets from a player are handled with the player's position as context.
 */
@Mixin(targets = "net.minecraft.network.PacketProcessor$ListenerAndPacket")
abstract class PacketProcessorMixin {

    @Shadow @Final private PacketListener listener;

    @WrapMethod(method = "handle")
    private void daybreak$playerContext(Operation<Void> original) {
        if (listener instanceof ServerGamePacketListenerImpl game) {
            ServerPlayer player = game.player;
            // The position is read before handling starts, so a packet that moves the player still
            // sees the earlier position as context; with() sets no context off the server thread.
            RegionalContext.run(player.level(), player.position(), () -> original.call());
        } else {
            original.call();
        }
    }
}
