// Stand-in for Seasonfall (not its code): only what Daybreak calls, doing the real work plainly.
package dev.bravalor.seasonfall.api;

import net.minecraft.server.level.ServerLevel;

/** Seasons over a 32-day year (four seasons of 8 days), read from the level's day number. */
public final class SeasonfallApi {
    private static final long DAY_TICKS = 24000;
    private static final long YEAR_DAYS = 32;

    private SeasonfallApi() {}

    /**
     * The daytime share of the level's current day: 0.5 at day 0 (spring equinox), 0.65 at day 8
     * (midsummer), 0.5 at day 16, 0.35 at day 24 (midwinter), following a sine in between.
     */
    public static float daytimeFraction(ServerLevel level) {
        long day = Math.floorDiv(level.getDefaultClockTime(), DAY_TICKS);
        double season = Math.floorMod(day, YEAR_DAYS) / (double) YEAR_DAYS;
        return (float) (0.5 + 0.15 * Math.sin(2 * Math.PI * season));
    }
}
