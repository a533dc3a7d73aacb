package dev.bravalor.daybreak.compat.ec2.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarForecast;
import dev.bravalor.daybreak.compat.ec2.Ec2Compat;
import dev.bravalor.daybreak.time.RegionalTime;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** In a regional dimension, setLunarEventTonight takes the start of the night instead of the later of
 *  the night start and the current clock time. The level is noted from its clock read so the second
 *  wrapper can tell which dimension it is in. */
@Mixin(LunarForecast.class)
abstract class LunarForecastTonightMixin {

    /**
     * Stores the level in a slot shared with the Math.max wrapper below, which gets only two longs
     * and no level of its own.
     */
    @WrapOperation(
            method = "setLunarEventTonight",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;getDefaultClockTime()J"))
    private long daybreak$noteLevel(Level level, Operation<Long> original,
                                    @Share("level") LocalRef<Level> forecastLevel) {
        forecastLevel.set(level);
        return original.call(level);
    }

    @WrapOperation(
            method = "setLunarEventTonight",
            at = @At(value = "INVOKE", target = "Ljava/lang/Math;max(JJ)J"))
    private long daybreak$wholeNight(long nightStart, long now, Operation<Long> original,
                                     @Share("level") LocalRef<Level> forecastLevel) {
        Level level = forecastLevel.get();
        // The slot is null if no clock read came before Math.max in this call; vanilla behaviour
        // is then kept.
        if (level == null || !Ec2Compat.enabled() || !RegionalTime.isRegional(level)) {
            return original.call(nightStart, now);
        }
        return nightStart; // the whole night, not just whatever is left of it on the overworld clock
    }
}
