/*
 * Wraps Forge's sleep-finished hook inside ServerLevel.tick. Non-regional levels keep the default
 * result. Regional levels request minTime plus the sleep rules' skip length, and tell the sleep
 * rules only when the returned time moved forward.
 */
package dev.bravalor.daybreak.forge.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.bravalor.daybreak.sleep.SleepRules;
import dev.bravalor.daybreak.time.RegionalTime;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * In regional levels, retargets the Forge sleep skip to the sleepers' morning.
 */
@Mixin(ServerLevel.class)
abstract class ServerLevelForgeSkipMixin {

    @WrapOperation(
        method = "tick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraftforge/event/ForgeEventFactory;onSleepFinished(Lnet/minecraft/server/level/ServerLevel;JJ)J"))
    private long daybreak$skipToSleepersMorning(
        ServerLevel level, long newTime, long minTime,
        Operation<Long> original) {
        if (!RegionalTime.isRegional(level)) {
            return original.call(level, newTime, minTime);
        }
        // The original call still runs with the new target. For example, a minTime of 13000 and a
        // skip of 11000 requests 24000.
        long time = original.call(level, minTime + SleepRules.skipTicks(level), minTime);
        // A result at or below minTime means no skip took place, so skipped is not called.
        if (time > minTime) {
            SleepRules.skipped(level);
        }
        return time;
    }
}
