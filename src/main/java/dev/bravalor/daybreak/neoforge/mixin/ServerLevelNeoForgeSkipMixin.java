package dev.bravalor.daybreak.neoforge.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.bravalor.daybreak.sleep.SleepRules;
import dev.bravalor.daybreak.time.RegionalTime;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Daybreak's sleeper-anchored day-skip for NeoForge. Wraps the call to
 * {@code EventHooks.onSleepFinished} so that, in regional dimensions, the proposed new time is
 * {@code minTime} plus the skip length from {@link SleepRules#skipTicks}, and
 * {@link SleepRules#skipped} is notified when the returned time actually moves past
 * {@code minTime}. Non-regional dimensions delegate straight through unchanged.
 */
@Mixin(ServerLevel.class)
abstract class ServerLevelNeoForgeSkipMixin {

    @WrapOperation(method = "tick",
            at = @At(value = "INVOKE",
                     target = "Lnet/neoforged/neoforge/event/EventHooks;onSleepFinished"
                            + "(Lnet/minecraft/server/level/ServerLevel;JJ)J"))
    private long daybreak$skipToSleepersMorning(ServerLevel level, long newTime, long minTime,
            Operation<Long> original) {
        // Outside regional dimensions, vanilla's proposed time and minimum reach the hook
        // unchanged.
        if (!RegionalTime.isRegional(level)) {
            return original.call(level, newTime, minTime);
        }

        // Vanilla's proposed time is discarded and the skip is measured from minTime instead, so
        // the hook can still adjust or veto it.
        long result = original.call(level, minTime + SleepRules.skipTicks(level), minTime);
        // A result at or below minTime means no time was skipped, so skipped is not notified.
        if (result > minTime) {
            SleepRules.skipped(level);
        }
        return result;
    }
}
