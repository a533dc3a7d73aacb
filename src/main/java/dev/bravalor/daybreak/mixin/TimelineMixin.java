/*
 * When a timeline builds a track sampler, flags it regional if three things hold: the timeline
 * repeats with a period, the level being composed (read from TimelineBuild.LEVEL) is listed for
 * regional time, and the timeline runs on that dimension's default clock. Every other sampler is
 * returned untouched.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.bravalor.daybreak.time.RegionalTime;
import dev.bravalor.daybreak.time.RegionalTrack;
import dev.bravalor.daybreak.time.TimelineBuild;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.level.Level;
import net.minecraft.world.timeline.AttributeTrackSampler;
import net.minecraft.world.timeline.Timeline;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Marks track samplers of periodic timelines as regional when they run on the default
 * clock of a listed level.
 */
@Mixin(Timeline.class)
abstract class TimelineMixin {

    @Shadow @Final private Holder<WorldClock> clock;
    @Shadow @Final private Optional<Integer> periodTicks;

    @ModifyReturnValue(method = "createTrackSampler", at = @At("RETURN"))
    private AttributeTrackSampler<?, ?> daybreak$markRegional(AttributeTrackSampler<?, ?> sampler) {
        Level level = TimelineBuild.LEVEL.get();
        // A timeline whose periodTicks is empty is never marked, even on a listed level. A
        // dimension with no default clock gives false, and the clock match uses Holder equality.
        if (periodTicks.isPresent() && RegionalTime.isListed(level)
                // Only timelines driven by the dimension's default clock.
                && level.dimensionType().defaultClock().map(clock::equals).orElse(false)) {
            ((RegionalTrack) (Object) sampler).daybreak$markRegional();
        }
        return sampler;
    }
}
