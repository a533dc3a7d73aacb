package dev.bravalor.daybreak.time;

import dev.bravalor.daybreak.config.DaybreakConfig;
import dev.bravalor.daybreak.mc.Versioned;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Maps the neutral world clock to a regional player's local sky clock, and back for the client.
 *
 * <p>{@code offset = round(x * 24000 / blocksPerDay)}, negated unless east is later, computed from
 * the player's x position.
 */
public final class RegionalTime {

    public static final long DAY_TICKS = 24000L;

    /** One moon cycle: eight days. */
    public static final long MOON_CYCLE_TICKS = 192_000L;

    /** The largest clock value {@link #clientClock} passes on unchanged. */
    public static final long CLIENT_CLOCK_LIMIT = Integer.MAX_VALUE;

    private RegionalTime() {}

    /** Resource-id strings per dimension, for {@link #state}. */
    private static final Map<ResourceKey<Level>, String> IDS = new ConcurrentHashMap<>();

    /**
     * The regional tick offset for a given x coordinate and explicit shift parameters.
     */
    public static long offsetTicks(double x, double blocksPerDay, boolean eastLater) {
        // Example: x = 1200 with 24000 blocks per day gives 1200 ticks. A blocksPerDay of zero
        // makes the quotient infinite or NaN, which Math.round turns into Long.MAX_VALUE,
        // Long.MIN_VALUE or 0.
        long offset = Math.round(x * DAY_TICKS / blocksPerDay);
        return eastLater ? offset : -offset;
    }

    /** The regional tick offset for a given world x coordinate under the configured shift. */
    public static long offsetTicks(double x) {
        DaybreakConfig config = DaybreakConfig.get();
        return offsetTicks(x, config.blocksPerDay, config.direction == DaybreakConfig.Direction.EAST_LATER);
    }

    /**
     * A regional player's local clock at world-clock time {@code worldClock}, given their x coordinate.
     */
    public static long localClock(long worldClock, double x) {
        return worldClock + offsetTicks(x);
    }

    /**
     * The solar sky clock this player sees: {@link #localClock} mapped through {@link SolarTime}'s
     * daylight warp.
     */
    public static long solarClock(long worldClock, double x) {
        return SolarTime.solarClock(localClock(worldClock, x));
    }

    /** Where a clock value sits within its day. */
    public static long timeOfDay(long clock) {
        // floorMod keeps a negative clock in [0, 24000). For example, -1 gives 23999.
        return Math.floorMod(clock, DAY_TICKS);
    }

    /** Which day a clock value falls in, floored for a negative clock. */
    public static long day(long clock) {
        // floorDiv puts -1 in day -1, not day 0.
        return Math.floorDiv(clock, DAY_TICKS);
    }

    /**
     * A local clock shifted by whole moon cycles into {@code [0, CLIENT_CLOCK_LIMIT]} before it
     * reaches a {@code ClientboundSetTimePacket}; its time of day and moon phase are unchanged.
     */
    public static long clientClock(long localClock) {
        // Shifts move by whole 192000-tick cycles, which are a multiple of 24000, so time of day
        // and moon phase hold. Example: -1000 becomes 191000. CLIENT_CLOCK_LIMIT + 1 drops by one
        // cycle.
        return localClock < 0
                ? localClock + -Math.floorDiv(localClock, MOON_CYCLE_TICKS) * MOON_CYCLE_TICKS
                : localClock <= CLIENT_CLOCK_LIMIT
                        ? localClock
                        : localClock
                                - (Math.floorDiv(localClock - CLIENT_CLOCK_LIMIT - 1, MOON_CYCLE_TICKS) + 1)
                                        * MOON_CYCLE_TICKS;
    }

    /** Whether this dimension is regionalised, per the config. */
    public static boolean isRegional(@Nullable Level level) {
        // A client or null level is never regional.
        return level instanceof ServerLevel sl && state(sl).regional();
    }

    /** Whether this dimension is listed in the config at all. */
    public static boolean isListed(@Nullable Level level) {
        return level instanceof ServerLevel sl && state(sl).listed();
    }

    /**
     * The membership a dimension is {@link #state cached} with, stamped with the config generation
     * so a reload invalidates it.
     */
    public record State(int generation, boolean regional, boolean listed) {}

    /** A per-level slot holding its cached {@link State}. */
    public interface Cached {
        @Nullable State daybreak$regionalState();

        void daybreak$setRegionalState(State state);
    }

    /**
     * This dimension's cached membership, recomputed when the config generation has changed.
     */
    private static State state(ServerLevel level) {
        int generation = DaybreakConfig.generation();
        // Every ServerLevel must implement Cached, or this cast throws.
        Cached cached = (Cached) level;
        State state = cached.daybreak$regionalState();
        // Membership is recomputed on first use and after any config reload bumps the generation.
        if (state == null || state.generation() != generation) {
            DaybreakConfig config = DaybreakConfig.get();
            String id = id(level);
            state = new State(generation, config.isRegional(id), config.isListed(id));
            cached.daybreak$setRegionalState(state);
        }
        return state;
    }

    /**
     * The neutral world clock as a level reads it, without the local offset.
     */
    public static long worldClock(ServerLevel level) {
        return Versioned.worldClock(level);
    }

    /** The dimension's resource-id string, via the version-bridged extractor. */
    private static String id(ServerLevel level) {
        // Ids are cached per dimension key and never evicted, because a key's id does not change.
        return IDS.computeIfAbsent(level.dimension(), Versioned::id);
    }
}
