// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.timeline;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.Holder;
import net.minecraft.util.KeyframeTrackSampler;
import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.attribute.modifier.AttributeModifier;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.clock.WorldClock;

/** Attribute tracks driven by one clock, repeating every {@code periodTicks} when periodic. */
public final class Timeline {

    /** The overworld day: full sky light by day, 4 at night, fading at dusk and dawn. */
    public static final Timeline DAY = new Timeline(WorldClock.OVERWORLD, Optional.of(24000), Map.of(
            EnvironmentAttributes.SKY_LIGHT_LEVEL, new Track<>(AttributeModifier.override(), new KeyframeTrackSampler<>(
                    24000, new TreeMap<>(Map.of(0, 15.0F, 12000, 15.0F, 13500, 4.0F, 22500, 4.0F)), Mth::lerp))));

    public record Track<Value, Argument>(AttributeModifier<Value, Argument> modifier,
                                         KeyframeTrackSampler<Argument> sampler) {}

    private final Holder<WorldClock> clock;
    private final Optional<Integer> periodTicks;
    private final Map<EnvironmentAttribute<?>, Track<?, ?>> tracks;

    public Timeline(Holder<WorldClock> clock, Optional<Integer> periodTicks,
                    Map<EnvironmentAttribute<?>, Track<?, ?>> tracks) {
        this.clock = clock;
        this.periodTicks = periodTicks;
        this.tracks = tracks;
    }

    public Set<EnvironmentAttribute<?>> attributes() {
        return tracks.keySet();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public AttributeTrackSampler<?, ?> createTrackSampler(EnvironmentAttribute<?> attribute, ClockManager clockManager) {
        Track track = tracks.get(attribute);
        return new AttributeTrackSampler(clock, track.modifier(), track.sampler(), clockManager);
    }
}
