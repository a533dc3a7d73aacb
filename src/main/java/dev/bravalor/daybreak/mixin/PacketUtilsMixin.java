/*
 * Wraps every call to Packet.handle made inside PacketUtils methods. When the listener is a server
 * game connection, handling runs in a RegionalContext built from that player's current server
 * level and position. Any other kind of listener is handled directly with no context.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.bravalor.daybreak.context.RegionalContext;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// Packets from a player are handled in the context of that player's level and position.
@Mixin(PacketUtils.class)
abstract class PacketUtilsMixin {

    /**
     * method = "*" matches each PacketUtils method that contains this invocation, not a single
     * named one.
     */
    @WrapOperation(
            method = "*",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/network/protocol/Packet;handle(Lnet/minecraft/network/PacketListener;)V"))
    private static void daybreak$playerContext(
            final Packet<PacketListener> packet,
            final PacketListener listener,
            final Operation<Void> original) {
        // The pattern variable game is bound only for server game listeners, which are the only
        // ones that carry a player to take level and position from.
        if (!(listener instanceof ServerGamePacketListenerImpl game)) {
            original.call(packet, listener);
            return;
        }
        // Level and position are read at the moment the packet is handled, so a player who has
        // just moved or changed dimension is placed by where they are now.
        ServerPlayer player = game.player;
        RegionalContext.run(
                player.serverLevel(),
                player.position(),
                () -> original.call(packet, listener));
    }
}
