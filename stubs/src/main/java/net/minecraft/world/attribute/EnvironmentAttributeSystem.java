// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.attribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.timeline.AttributeTrackSampler;
import net.minecraft.world.timeline.Timeline;

import org.jspecify.annotations.Nullable;

/** A level's environment attributes: the dimension's values, then its timelines' tracks on top. */
public final class EnvironmentAttributeSystem {
    private final Map<EnvironmentAttribute<?>, Object> values;
    private final Map<EnvironmentAttribute<?>, List<AttributeTrackSampler<?, ?>>> samplers;

    private EnvironmentAttributeSystem(Builder builder) {
        values = builder.values;
        samplers = builder.samplers;
    }

    public static EnvironmentAttributeSystem create(Level level) {
        Builder builder = new Builder();
        addDefaultLayers(builder, level);
        addDynamicLayers(builder, level);
        return new EnvironmentAttributeSystem(builder);
    }

    public static void addDefaultLayers(Builder builder, Level level) {
        builder.values.putAll(level.dimensionType().attributes());
    }

    public static void addDynamicLayers(Builder builder, Level level) {
        for (Timeline timeline : level.dimensionType().timelines()) {
            for (EnvironmentAttribute<?> attribute : timeline.attributes()) {
                builder.samplers.computeIfAbsent(attribute, a -> new ArrayList<>())
                        .add(timeline.createTrackSampler(attribute, level.clockManager()));
            }
        }
    }

    /** The value at a position; a null position reads the dimension-wide value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> T getValue(EnvironmentAttribute<T> attribute, @Nullable Vec3 position) {
        // The position is ignored, so every position reads the dimension-wide value; in the game,
        // biome layers can make attributes vary by position.
        Object value = values.getOrDefault(attribute, attribute.defaultValue());
        for (AttributeTrackSampler sampler : samplers.getOrDefault(attribute, List.of())) {
            value = sampler.applyTimeBased(value);
        }
        return (T) value;
    }

    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
        return getValue(attribute, Vec3.atCenterOf(pos));
    }

    public static final class Builder {
        private final Map<EnvironmentAttribute<?>, Object> values = new HashMap<>();
        private final Map<EnvironmentAttribute<?>, List<AttributeTrackSampler<?, ?>>> samplers = new HashMap<>();
    }
}
