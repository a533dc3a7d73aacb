// Stand-in for Enhanced Celestials 2 (not its code): only what Daybreak calls, doing the real work plainly.
package dev.corgitaco.enhancedcelestials2core;

import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarDimensionSettings;
import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarForecast;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.level.Level;

public final class EnhancedCelestials {
    /**
     * One forecast per overworld level instance. Kept for the life of the JVM: a forecast holds its
     * level, so a weak map would not let go of it either, and a run only starts a few servers.
     */
    private static final Map<Level, LunarForecast> FORECASTS =
            Collections.synchronizedMap(new IdentityHashMap<>());

    private EnhancedCelestials() {}

    /** The overworld's forecast, brought up to date first; empty for other dimensions. */
    public static Optional<LunarForecast> lunarForecastWorldData(Level level) {
        if (!Level.OVERWORLD.equals(level.dimension())) {
            return Optional.empty();
        }
        LunarForecast forecast = FORECASTS.computeIfAbsent(level,
                key -> new LunarForecast(key, LunarDimensionSettings.OVERWORLD));
        // The stand-in has no tick hook of its own, so the forecast catches up when asked.
        forecast.tick();
        return Optional.of(forecast);
    }
}
