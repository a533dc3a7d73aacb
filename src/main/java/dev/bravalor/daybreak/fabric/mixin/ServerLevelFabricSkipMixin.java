/*
 * Wraps the setDayTime call made from ServerLevel.tick. Outside regional levels the vanilla time
 * passes through unchanged. In regional levels the vanilla target is ignored: the clock moves
 * forward by SleepRules.skipTicks, or stays put when that is 0.
 */
package dev.bravalor.daybreak.fabric.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.bravalor.daybreak.sleep.SleepRules;
import dev.bravalor.daybreak.time.RegionalTime;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * In regional levels, retargets Fabric's plain sleep skip to the sleepers' morning.
 */
@Mixin(ServerLevel.class)
abstract class ServerLevelFabricSkipMixin {

    @WrapOperation(
        method = "tick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerLevel;setDayTime(J)V"))
    private void daybreak$skipToSleepersMorning(ServerLevel level, long newTime, Operation<Void> original) {
        if (!RegionalTime.isRegional(level)) {
            original.call(level, newTime);
            return;
        }
        long skip = SleepRules.skipTicks(level);
        // A refused skip (0) never calls the original, so the clock is not moved at all.
        if (skip > 0) {
            original.call(level, level.getDayTime() + skip);
            // Recorded only after the time actually moved, so the cooldown starts from a real
            // skip.
            SleepRules.skipped(level);
        }
    }
}
