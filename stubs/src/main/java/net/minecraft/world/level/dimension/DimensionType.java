// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.level.dimension;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.timeline.Timeline;

public record DimensionType(Optional<Long> fixedTime, Optional<Holder<WorldClock>> defaultClock,
                            Map<EnvironmentAttribute<?>, Object> attributes, List<Timeline> timelines) {

    /**
     * Minecraft loads dimension types from data and registries; this stub has only these two fixed
     * constants.
     */
    public static final DimensionType OVERWORLD = new DimensionType(
            Optional.empty(), Optional.of(WorldClock.OVERWORLD), Map.of(), List.of(Timeline.DAY));
    public static final DimensionType NETHER = new DimensionType(
            Optional.of(18000L), Optional.empty(), Map.of(EnvironmentAttributes.SKY_LIGHT_LEVEL, 0.0F), List.of());

    public boolean hasFixedTime() {
        return fixedTime.isPresent();
    }

    public boolean hasSkyLight() {
        return !hasFixedTime();
    }

    /** The sun's progress through the day, 0 at noon. */
    public float timeOfDay(long dayTime) {
        double d = Mth.frac(fixedTime.orElse(dayTime) / 24000.0 - 0.25);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }

    public int moonPhase(long dayTime) {
        return (int) Math.floorMod(Math.floorDiv(fixedTime.orElse(dayTime), 24000L), 8L);
    }
}
