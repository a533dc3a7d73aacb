// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.timeline;

import net.minecraft.core.Holder;
import net.minecraft.util.KeyframeTrackSampler;
import net.minecraft.world.attribute.modifier.AttributeModifier;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.clock.WorldClock;

/** One timeline track applied to an attribute, sampled at its clock's current ticks. */
public final class AttributeTrackSampler<Value, Argument> {
    private final Holder<WorldClock> clock;
    private final AttributeModifier<Value, Argument> modifier;
    private final KeyframeTrackSampler<Argument> argumentSampler;
    private final ClockManager clockManager;

    AttributeTrackSampler(Holder<WorldClock> clock, AttributeModifier<Value, Argument> modifier,
                          KeyframeTrackSampler<Argument> argumentSampler, ClockManager clockManager) {
        this.clock = clock;
        this.modifier = modifier;
        this.argumentSampler = argumentSampler;
        this.clockManager = clockManager;
    }

    public Value applyTimeBased(Value base) {
        return modifier.apply(base, argumentSampler.sample(clockManager.getInstance(clock).totalTicks()));
    }
}
