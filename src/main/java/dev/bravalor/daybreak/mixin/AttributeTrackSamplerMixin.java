/*
 * Adds a regional flag to each track sampler and a way to sample its timeline at a given x.
 * TimelineMixin sets the flag when a sampler is created. EnvironmentAttributeSystemMixin checks it
 * and, when a read has a position, calls daybreak$sampleAt instead of the normal time-based read.
 * Sampling takes the clock's total ticks, converts them to solar time at x, feeds that to the
 * argument sampler and applies the modifier to the base value.
 */
package dev.bravalor.daybreak.mixin;

import dev.bravalor.daybreak.config.DaybreakConfig;
import dev.bravalor.daybreak.mc.Clocks;
import dev.bravalor.daybreak.time.RegionalTime;
import dev.bravalor.daybreak.time.RegionalTrack;

import net.minecraft.core.Holder;
import net.minecraft.util.KeyframeTrackSampler;
import net.minecraft.world.attribute.modifier.AttributeModifier;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.timeline.AttributeTrackSampler;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Lets a track sampler be marked regional and sampled at the solar time of a position.
 */
@Mixin(AttributeTrackSampler.class)
abstract class AttributeTrackSamplerMixin<Value, Argument> implements RegionalTrack {

    @Shadow @Final private Holder<WorldClock> clock;
    @Shadow @Final private AttributeModifier<Value, Argument> modifier;
    @Shadow @Final private KeyframeTrackSampler<Argument> argumentSampler;
    @Shadow @Final private ClockManager clockManager;

    /**
     * False until marked; nothing in this class clears it, so a marked sampler stays regional.
     */
    @Unique private boolean daybreak$regional;

    @Override
    public void daybreak$markRegional() {
        daybreak$regional = true;
    }

    @Override
    public boolean daybreak$isRegional() {
        return daybreak$regional;
    }

    /**
     * Reads the clock's total ticks and, when enabled, shifts them to the solar time at x.
     */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object daybreak$sampleAt(Object baseValue, double x) {
        long world = Clocks.totalTicks(clockManager, clock);
        // With the mod disabled in config, the unshifted world ticks are used, so x has no effect
        // on the result.
        long ticks = DaybreakConfig.get().enabled ? RegionalTime.solarClock(world, x) : world;
        // Raw casts are needed because the caller only has Object values; the base value passed in
        // must be of this sampler's Value type.
        return ((AttributeModifier) modifier).apply(baseValue, argumentSampler.sample(ticks));
    }
}
