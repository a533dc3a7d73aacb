package dev.bravalor.daybreak.api;

import dev.bravalor.daybreak.time.RegionalTime;

import net.minecraft.server.level.ServerLevel;

/**
 * Public API for other mods to read Daybreak's regional time.
 */
public final class DaybreakApi {
    private DaybreakApi() {}

    public static boolean isRegional(ServerLevel level) {
        return RegionalTime.isRegional(level);
    }

    /** Regional offset applied at x. */
    public static long offsetTicks(ServerLevel level, double x) {
        // Outside regional dimensions the offset is zero, so the local clock equals the world
        // clock.
        return RegionalTime.isRegional(level) ? RegionalTime.offsetTicks(x) : 0L;
    }

    /** Local clock as an unwrapped tick count. */
    public static long localClock(ServerLevel level, double x) {
        // This is not reduced to a single day, so localDay and localTimeOfDay can both be derived
        // from it.
        return RegionalTime.worldClock(level) + offsetTicks(level, x);
    }

    /** Local time of day at x. */
    public static long localTimeOfDay(ServerLevel level, double x) {
        return RegionalTime.timeOfDay(localClock(level, x));
    }

    /** Local solar clock at x; the world clock where time is not regional. */
    public static long localSolarClock(ServerLevel level, double x) {
        // This uses the solar clock, not the offset clock above; callers wanting the sky's time
        // should use this one.
        return RegionalTime.isRegional(level)
                ? RegionalTime.solarClock(RegionalTime.worldClock(level), x)
                : RegionalTime.worldClock(level);
    }

    /** Local solar time of day at x. */
    public static long localSolarTimeOfDay(ServerLevel level, double x) {
        return RegionalTime.timeOfDay(localSolarClock(level, x));
    }

    /** Local day number. */
    public static long localDay(ServerLevel level, double x) {
        return RegionalTime.day(localClock(level, x));
    }
}
