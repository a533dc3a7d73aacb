package dev.bravalor.daybreak.mixin;

import dev.bravalor.daybreak.time.LegacyTime;

import net.minecraft.world.entity.ai.Brain;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

// Brain schedules pick their activity from the day time of the current regional context.
@Mixin(Brain.class)
abstract class BrainMixin {

    /**
     * Replaces the first long argument on entry, so the whole schedule lookup uses the regional
     * context's day time instead of the level's.
     */
    @ModifyVariable(
            method = "updateActivityFromSchedule",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0)
    private long daybreak$localSchedule(final long dayTime) {
        return LegacyTime.forContext(dayTime);
    }
}
