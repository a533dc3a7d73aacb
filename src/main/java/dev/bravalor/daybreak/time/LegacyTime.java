package dev.bravalor.daybreak.time;

import dev.bravalor.daybreak.context.RegionalContext;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

/**
 * Plain-time helpers for Daybreak's clock: mapping a day time to the apparent clock of the
 * active regional context ({@link #forContext}, {@link #forDimension}), and the vanilla sky
 * math fed with such a time. See {@link RegionalTime} for the clock model.
 */
public final class LegacyTime {

    private LegacyTime() {}

    /**
     * {@code dayTime} viewed for the given dimension type: the apparent clock when the active
     * context level is of {@code renderingType}; otherwise {@code dayTime} unchanged.
     */
    public static long forDimension(DimensionType renderingType, long dayTime) {
        Level context = RegionalContext.activeLevel();
        // Only a context level of this exact dimension type gets the apparent clock. Every other
        // dimension keeps its own dayTime.
        return context != null && context.dimensionType() == renderingType
                ? forContext(context, dayTime)
                : dayTime;
    }

    /**
     * {@code dayTime} resolved for the active context level: in a regional level with an active
     * position, the {@link RegionalTime#clientClock} of the {@link RegionalTime#solarClock} at
     * that position. Without a context level, a context position, or outside a regional level,
     * {@code dayTime} is returned unchanged.
     */
    public static long forContext(long dayTime) {
        Level context = RegionalContext.activeLevel();
        return context == null ? dayTime : forContext(context, dayTime);
    }

    private static long forContext(Level context, long dayTime) {
        Vec3 pos = RegionalContext.activePos();
        if (pos == null || !RegionalTime.isRegional(context)) {
            return dayTime;
        }
        // Only the x coordinate of the active position feeds the solar clock.
        return RegionalTime.clientClock(RegionalTime.solarClock(dayTime, pos.x));
    }

    /**
     * The sun's angular progress for {@code dayTime} on {@code type}, using the dimension's
     * fixed time when it has one; the same math vanilla uses for its time of day.
     */
    public static float timeOfDay(DimensionType type, long dayTime) {
        // Worked example: dayTime 6000 gives d = 0, e = 0 and a result of 0. dayTime 18000 gives d
        // = 0.5, e = 0.5 and a result of 0.5.
        double d = Mth.frac(type.fixedTime().orElse(dayTime) / 24000.0 - 0.25);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }

    /**
     * Vanilla's sky-darken math with the given {@code timeOfDay} in place of the level's own,
     * combined with {@code level}'s rain and thunder levels.
     */
    public static int skyDarken(Level level, float timeOfDay) {
        double rainLevel = 1.0 - level.getRainLevel(1.0F) * 5.0F / 16.0;
        double thunderLevel = 1.0 - level.getThunderLevel(1.0F) * 5.0F / 16.0;
        double bonus = 0.5
                + 2.0 * Mth.clamp(Mth.cos(timeOfDay * (float) (Math.PI * 2)), -0.25, 0.25);
        // In clear weather, timeOfDay 0 gives bonus 1 and darkness 0, and timeOfDay 0.5 gives
        // bonus 0 and darkness 11. Full rain scales the bonus by 0.6875.
        return (int) ((1.0 - bonus * rainLevel * thunderLevel) * 11.0);
    }
}
