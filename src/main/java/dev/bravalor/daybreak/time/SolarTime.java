package dev.bravalor.daybreak.time;

/**
 * The piecewise daylight time warp: maps the LOCAL clock's position within a day onto the SOLAR
 * clock's, so the first {@code fraction} of the local day covers the solar day half and the rest
 * covers the night half. At a fraction of {@link #EQUAL} the warp is the identity.
 */
public final class SolarTime {

    /**
     * The default daylight fraction, at which the warp is the identity.
     */
    public static final double EQUAL = 0.50;

    /**
     * The fraction's clamp.
     */
    public static final double MIN_FRACTION = 0.05;
    public static final double MAX_FRACTION = 0.95;

    private static final long DAY = 24000L;
    private static final long HALF = DAY / 2;

    /**
     * The live daylight fraction. Volatile because it may be read off other threads.
     */
    private static volatile double daytimeFraction = EQUAL;

    private SolarTime() {}

    /** Sets the daylight fraction, clamped to the band; a non-finite value resets it to {@link #EQUAL}. */
    public static void setDaytimeFraction(double fraction) {
        // NaN and infinities reset to EQUAL. The clamp keeps m and DAY - m away from zero in the
        // warp's divisions.
        daytimeFraction = Double.isFinite(fraction) ? Math.max(MIN_FRACTION, Math.min(MAX_FRACTION, fraction)) : EQUAL;
    }

    /** The live daylight fraction. */
    public static double daytimeFraction() {
        return daytimeFraction;
    }

    /** {@link #solarClock(long, double)} at the live fraction. */
    public static long solarClock(long localClock) {
        return solarClock(localClock, daytimeFraction);
    }

    /**
     * Maps a LOCAL clock value's position within its day to the SOLAR clock's position there,
     * preserving the day count. Identity at {@link #EQUAL}.
     */
    public static long solarClock(long localClock, double fraction) {
        // Only exactly 0.5 takes the shortcut. Values near it still go through the warp.
        if (fraction == EQUAL) {
            return localClock;
        }
        long day = Math.floorDiv(localClock, DAY);
        long t = Math.floorMod(localClock, DAY);
        double m = DAY * fraction; // local tick at which the solar day half ends
        // Example at fraction 0.25, so m = 6000: t = 3000 maps to 6000, and t = 15000 maps to
        // 12000 + 9000 × 12000 / 18000 = 18000.
        double y = t < m ? t * HALF / m : HALF + (t - m) * HALF / (DAY - m);
        // The cap keeps rounding from carrying a value into the next day.
        return day * DAY + Math.min(DAY - 1, (long) Math.floor(y));
    }

    /**
     * The warp's rate at the live fraction: solar ticks per local tick.
     */
    public static double rate(long localClock) {
        return rate(localClock, daytimeFraction);
    }

    /** The warp's rate at {@code localClock}: exactly 1 at {@link #EQUAL}, constant within each half. */
    public static double rate(long localClock, double fraction) {
        if (fraction == EQUAL) {
            return 1.0;
        }
        long t = Math.floorMod(localClock, DAY);
        // At fraction 0.25 the rate is 2 before tick 6000 and 2/3 after it. The boundary tick
        // itself counts as night.
        return t < DAY * fraction ? 0.5 / fraction : 0.5 / (1 - fraction);
    }

    /** Local ticks until the next morning: {@code 0} at morning, else to the next day boundary. */
    public static long ticksUntilMorning(long localClock) {
        long t = Math.floorMod(localClock, DAY);
        return t == 0 ? 0 : DAY - t;
    }
}
