package dev.bravalor.daybreak.compat.ec2;

import it.unimi.dsi.fastutil.longs.LongSet;

/**
 * Added to Enhanced Celestials' lunar forecasts by LunarForecastYearsMixin, to control which
 * lunar years stay kept.
 */
public interface Ec2Years {
    /** Keeps exactly these lunar years. */
    void daybreak$keepYears(LongSet keep);

    /**
     * The length of a lunar year in ticks; Daybreak keeps no years when this is not positive.
     */
    long daybreak$yearTicks();
}
