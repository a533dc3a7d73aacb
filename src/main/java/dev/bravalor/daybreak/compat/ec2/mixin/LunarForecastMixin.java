package dev.bravalor.daybreak.compat.ec2.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarForecast;
import dev.bravalor.daybreak.compat.ec2.Ec2Compat;
import dev.bravalor.daybreak.time.RegionalTime;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Lets Ec2Compat adjust the clock time Enhanced Celestials 2 reads when looking up its lunar event
 *  schedule, and holds back its dimension-wide event announcement in regional dimensions. */
@Mixin(LunarForecast.class)
abstract class LunarForecastMixin {

    /**
     * Every listed method reads the default clock to look up the schedule. Wrapping that one read
     * hands the vanilla value to Ec2Compat.clock, so all of these lookups see the same adjusted
     * time.
     */
    @WrapOperation(
            method = {
                    "currentScheduledLunarEvent",
                    "currentLunarEventOrDefault",
                    "lastLunarEventHolder",
                    "getBlend",
                    "getLastScheduledLunarEvent",
                    "getLastLunarEvent",
                    "getNextScheduledLunarEvent"
            },
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;getDefaultClockTime()J"))
    private long daybreak$localClock(Level level, Operation<Long> original) {
        return Ec2Compat.clock(level, original.call(level));
    }

    /** In a regional dimension the event switch is announced to no player; other dimensions keep the
     *  announcement to everyone. */
    @WrapOperation(
            method = "notifyEventSwitched",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerLevel;players()Ljava/util/List;"))
    private List<ServerPlayer> daybreak$noWorldWideAnnouncement(
            ServerLevel level, Operation<List<ServerPlayer>> original) {
        // Only the player list is replaced. The rest of notifyEventSwitched still runs, with an
        // empty list reaching nobody.
        return Ec2Compat.enabled() && RegionalTime.isRegional(level)
                ? List.of()
                : original.call(level);
    }
}
