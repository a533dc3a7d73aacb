package dev.bravalor.daybreak;

import dev.bravalor.daybreak.compat.seasonfall.SeasonfallBridge;
import dev.bravalor.daybreak.config.DaybreakConfig;
import dev.bravalor.daybreak.mc.Versioned;
import dev.bravalor.daybreak.sync.ClientTime;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Daybreak creates regional day-night rhythms for Minecraft servers.
 *
 * <p>The mod lets chosen dimensions have local in-game time instead of one global day-night
 * cycle.
 */
public final class Daybreak {
    public static final String MOD_ID = "daybreak";
    public static final Logger LOGGER = LoggerFactory.getLogger("Daybreak");

    /**
     * Filled at startup and run on every server tick in the order added. The list has no locking,
     * so tickers should be added before the server starts ticking.
     */
    private static final List<Consumer<MinecraftServer>> TICKERS = new ArrayList<>();

    private Daybreak() {}

    /** Loads the config and sets up the compat parts; called once at startup. */
    public static void init(Path configDir) {
        DaybreakConfig.load(configDir);
        DaybreakConfig config = DaybreakConfig.get();
        LOGGER.info("Daybreak {}: {} blocks per day, later towards the {}, in {}",
                config.enabled ? "enabled" : "disabled",
                config.blocksPerDay,
                config.direction == DaybreakConfig.Direction.EAST_LATER ? "east" : "west",
                config.dimensions);
        Versioned.initCompat();
        SeasonfallBridge.init();
        // Does nothing unless the daybreak.testHarness system property is "true".
        installTestPart("dev.bravalor.daybreak.testharness.TestHarness");
    }

    /** Installs a test part by reflection when the {@code daybreak.testHarness} system property
     *  is set; a missing part is logged and startup continues. */
    public static void installTestPart(String className) {
        if (!Boolean.getBoolean("daybreak.testHarness")) {
            return;
        }
        try {
            // The class needs a public static no-argument install method. An exception thrown
            // inside install arrives as InvocationTargetException, which is caught below, so
            // startup continues.
            Class.forName(className).getMethod("install").invoke(null);
        } catch (ReflectiveOperationException e) {
            LOGGER.error("daybreak.testHarness is set but {} is not available", className, e);
        }
    }

    /** Logs a debug line when {@code debug} logging is enabled in the config. */
    public static void debug(String message, Object... args) {
        if (DaybreakConfig.get().debug) {
            // The message becomes the format string, so its {} placeholders take args. It logs at
            // info level so it shows without changing the logger level.
            LOGGER.info("[debug] " + message, args);
        }
    }

    /** Registers a per-tick server callback, run from {@link #onServerTickEnd}. */
    public static void addTicker(Consumer<MinecraftServer> ticker) {
        TICKERS.add(ticker);
    }

    /** Called at the end of each server tick. */
    public static void onServerTickEnd(MinecraftServer server) {
        // Seasonfall runs first, then the registered tickers, and the client time sync last, after
        // every other step of the tick.
        SeasonfallBridge.tick(server);
        for (Consumer<MinecraftServer> ticker : TICKERS) {
            ticker.accept(server);
        }
        ClientTime.tick(server);
    }
}
