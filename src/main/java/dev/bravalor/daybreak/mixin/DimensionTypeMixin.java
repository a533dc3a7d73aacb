/*
 * Rewrites the day time that the dimension type's time-of-day and moon-phase calculations receive,
 * replacing it with LegacyTime.forDimension's value for this dimension type before either method
 * body runs.
 */
package dev.bravalor.daybreak.mixin;

import dev.bravalor.daybreak.time.LegacyTime;

import net.minecraft.world.level.dimension.DimensionType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(DimensionType.class)
abstract class DimensionTypeMixin {

    @ModifyVariable(
            method = "timeOfDay",
            at = @At("HEAD"),
            argsOnly = true)
    private long daybreak$localTimeOfDay(final long dayTime) {
        // The double cast is the mixin way to reach the target DimensionType instance from inside
        // the mixin class.
        return LegacyTime.forDimension((DimensionType) (Object) this, dayTime);
    }

    @ModifyVariable(
            method = "moonPhase",
            at = @At("HEAD"),
            argsOnly = true)
    private long daybreak$localMoonPhase(final long dayTime) {
        // Uses the same mapping as timeOfDay, so both calculations start from one adjusted day
        // time.
        return LegacyTime.forDimension((DimensionType) (Object) this, dayTime);
    }
}
