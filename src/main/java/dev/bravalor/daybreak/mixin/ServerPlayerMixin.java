/*
 * Wraps each server player's doTick so the player's own tick runs with the player's position as
 * RegionalContext.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.bravalor.daybreak.context.RegionalContext;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ServerPlayer.class)
abstract class ServerPlayerMixin {

    @WrapMethod(method = "doTick")
    private void daybreak$playerContext(Operation<Void> original) {
        ServerPlayer self = (ServerPlayer) (Object) this;
        // The position is read once before the tick, so movement during the tick does not change
        // the context.
        RegionalContext.run(self.level(), self.position(), () -> original.call());
    }
}
