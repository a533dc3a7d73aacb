/*
 * Swaps the packet argument of send, at its head, for whatever ClientTime.personalize returns for
 * this connection's player, so the rest of send works on that result.
 */
package dev.bravalor.daybreak.mixin;

import dev.bravalor.daybreak.sync.ClientTime;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Every packet sent to a player passes through ClientTime, which personalises time packets.
 */
@Mixin(ServerGamePacketListenerImpl.class)
abstract class ServerGamePacketListenerImplMixin {

    /**
     * Shadowed so the injected method can hand the connection's own player to ClientTime.
     */
    @Shadow @Final public ServerPlayer player;

    @ModifyVariable(method = "send", at = @At("HEAD"), argsOnly = true)
    private Packet<?> daybreak$personalize(Packet<?> packet) {
        return ClientTime.personalize(player, packet);
    }
}
