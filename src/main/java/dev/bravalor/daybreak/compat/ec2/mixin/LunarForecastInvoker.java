/*
 * Lets Daybreak call LunarForecast's private static sendNotification through daybreak$send, whose
 * body Mixin replaces with a call forwarding the player and notification.
 */
package dev.bravalor.daybreak.compat.ec2.mixin;

import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarForecast;
import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarTextComponents;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes Enhanced Celestials 2's private notification sending. */
@Mixin(LunarForecast.class)
public interface LunarForecastInvoker {

    @Invoker("sendNotification")
    static void daybreak$send(ServerPlayer player, LunarTextComponents.Notification notification) {
        throw new AssertionError();
    }
}
