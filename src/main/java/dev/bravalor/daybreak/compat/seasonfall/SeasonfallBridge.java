package dev.bravalor.daybreak.compat.seasonfall;

import dev.bravalor.daybreak.Daybreak;
import dev.bravalor.daybreak.command.DaybreakCommands;
import dev.bravalor.daybreak.config.DaybreakConfig;
import dev.bravalor.daybreak.time.SolarTime;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

/** Feeds Seasonfall's daytime share of the overworld to SolarTime every tick, or an equal day and night
 *  without it. Called by reflection so Daybreak runs without Seasonfall installed. */
public final class SeasonfallBridge {

    private static final String API = "dev.bravalor.seasonfall.api.SeasonfallApi";

    /**
     * Null when Seasonfall is absent, lacks the method, or the method has failed once.
     */
    private static @Nullable MethodHandle daytimeFraction;
    /**
     * When set, this wins over Seasonfall and over the config switches.
     */
    private static @Nullable Double testOverride;

    private SeasonfallBridge() {
    }

    public static void init() {
        Class<?> api;
        try {
            // initialize=false: just probing must not run Seasonfall's own setup.
            api = Class.forName(API, false, SeasonfallBridge.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return; // not installed
        }
        try {
            daytimeFraction = MethodHandles.publicLookup().findStatic(api, "daytimeFraction",
                    MethodType.methodType(float.class, ServerLevel.class));
            Daybreak.LOGGER.info("Seasonfall found: each place gets its own seasonal day length");
        } catch (ReflectiveOperationException e) {
            Daybreak.LOGGER.warn("Seasonfall is installed but this version has no regional day length. "
                    + "If its seasonal day length is on, it stretches the wrong part of the day away from x = 0; "
                    + "update Seasonfall or switch its day length off.");
        }
        // The lambda reads the state each time it runs, so the info reflects later config changes
        // and a later failure.
        DaybreakCommands.addInfo(() -> "Seasonfall: " + (daytimeFraction == null
                ? "installed, without regional day length (needs a Seasonfall update)"
                : DaybreakConfig.get().seasonalDayLength ? "regional seasonal day length"
                : "installed, seasonal day length switched off in the config"));
    }

    public static void tick(MinecraftServer server) {
        if (testOverride != null) {
            SolarTime.setDaytimeFraction(testOverride);
            return;
        }
        // Equal day and night is used when Seasonfall is missing, switched off or failed.
        double fraction = SolarTime.EQUAL;
        if (daytimeFraction != null && DaybreakConfig.get().enabled && DaybreakConfig.get().seasonalDayLength) {
            try {
                // invokeExact needs the exact float(ServerLevel) shape, hence the cast on the
                // result. The float is then widened to double.
                fraction = (float) daytimeFraction.invokeExact(server.overworld());
            } catch (Throwable e) {
                Daybreak.LOGGER.error("Seasonfall's daytimeFraction failed; using equal day and night from now on", e);
                // Cleared so a failing method is logged once instead of every tick.
                daytimeFraction = null;
            }
        }
        SolarTime.setDaytimeFraction(fraction);
    }

    /** Forces the daytime share for tests; null hands it back to Seasonfall. */
    public static void setTestOverride(@Nullable Double fraction) {
        testOverride = fraction;
        Daybreak.LOGGER.warn("Daybreak test: daytime share {}",
                fraction == null ? "back to normal" : String.format(Locale.ROOT, "forced to %.2f", fraction));
    }
}
