/*
 * Makes Enhanced Celestials' lunar events follow local time, once its mixins report through system
 * properties that they applied. When they did, init registers a per-tick ticker, a sleep blocker
 * and an extra for the /daybreak time line. Forecast queries run inside RegionalContext.with at a
 * position, so that clock, when the forecast asks for it, returns the local solar clock there.
 * Each tick keeps the lunar years near every player's local clock and, using TOLD, sends end and
 * start messages when a player's local event changes. enabled() is checked on every call, so
 * switching the config flag takes effect without a restart.
 */
package dev.bravalor.daybreak.compat.ec2;

import dev.corgitaco.enhancedcelestials2core.EnhancedCelestials;
import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarEvent;
import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarForecast;
import dev.bravalor.daybreak.Daybreak;
import dev.bravalor.daybreak.command.DaybreakCommands;
import dev.bravalor.daybreak.compat.ec2.mixin.LunarForecastInvoker;
import dev.bravalor.daybreak.config.DaybreakConfig;
import dev.bravalor.daybreak.context.RegionalContext;
import dev.bravalor.daybreak.sleep.SleepRules;
import dev.bravalor.daybreak.time.RegionalTime;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Makes Enhanced Celestials' lunar events follow each place's local time.
 *
 * <p>Each hook reports whether it applied; if Daybreak's hooks did not apply, lunar events
 * stay global.
 */
public final class Ec2Compat {
    /**
     * Loaded by hooked() without initializing it, only to see whether the class can be found.
     */
    private static final String FORECAST_CLASS =
            "dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarForecast";

    /** Whether the forecast hook actually applied to the running Enhanced Celestials. */
    private static boolean active;

    /** Whether the yearly-schedule hook applied. */
    private static boolean years;

    /** Last lunar event each player was told about. */
    private static final Map<UUID, Holder<LunarEvent>> TOLD = new HashMap<>();

    private Ec2Compat() {}

    /** Called through {@link Ec2Bootstrap} when Enhanced Celestials is installed. */
    static void init() {
        // Decided once, at startup; a hook that did not apply cannot be enabled later.
        active = hooked();
        // Evaluated on each /daybreak info, so it reflects the config flag as it is now.
        DaybreakCommands.addInfo(() -> "Enhanced Celestials: " + (!active
                ? "installed, but Daybreak's hooks did not apply (lunar events stay global)"
                : enabled()
                        ? "regional lunar events"
                        : "installed, regional lunar events switched off in the config"));
        // With the hooks missing, nothing is registered, so the ticker, the sleep blocker and the
        // time extra never run.
        if (!active) {
            Daybreak.LOGGER.warn("Enhanced Celestials is installed but Daybreak could not hook"
                    + " into this version of it; its lunar events stay global");
            return;
        }
        Daybreak.LOGGER.info("Enhanced Celestials found: lunar events follow each place's own night");
        // Optional: when this hook is missing, tick skips year keeping but lunar events otherwise
        // still follow local time.
        years = Boolean.getBoolean("daybreak.mixinApplied."
                + "dev.bravalor.daybreak.compat.ec2.mixin.LunarForecastYearsMixin");
        if (!years) {
            Daybreak.LOGGER.warn("Daybreak could not hook Enhanced Celestials' yearly schedule:"
                    + " places a whole lunar year ahead of or behind the world get no lunar events");
        }
        Daybreak.addTicker(Ec2Compat::tick);
        SleepRules.addBlocker(Ec2Compat::sleepBlocker);
        DaybreakCommands.addTimeExtra(Ec2Compat::describe);
    }

    /** The lunar event at x for the `/daybreak time` line, or null when the compat is off. */
    private static String describe(ServerLevel level, double x) {
        if (!enabled()) {
            return null;
        }
        // clock() reads only pos.x, so the y and z given here do not change the result.
        Holder<LunarEvent> event = at(level, new Vec3(x, 64, 0),
                LunarForecast::currentLunarEventHolder, null);
        // A holder with no registry key is shown as "?".
        String key = event == null ? null
                : event.unwrapKey().map(k -> k.identifier().toString()).orElse("?");
        // Keys ending in ":default" are reported as no lunar event.
        return key == null || key.endsWith(":default")
                ? "No lunar event."
                : "Lunar event: " + key + ".";
    }

    private static boolean hooked() {
        try {
            // Passing false as the initialize flag means no static initializer of the Enhanced
            // Celestials class runs here.
            Class.forName(FORECAST_CLASS, false, Ec2Compat.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
        // The mixins report whether they applied; the class being loadable is not enough.
        String mixins = "dev.bravalor.daybreak.compat.ec2.mixin.";
        // Both mixins must report success; either one alone leaves the compat inactive.
        return Boolean.getBoolean("daybreak.mixinApplied." + mixins + "LunarForecastMixin")
                && Boolean.getBoolean("daybreak.mixinApplied." + mixins + "LunarForecastInvoker");
    }

    public static boolean enabled() {
        return active && DaybreakConfig.get().enhancedCelestials;
    }

    /** The clock a forecast should decide by: the local solar clock at the current regional
     *  context position, or the world clock when there is none. */
    public static long clock(Level level, long worldClock) {
        if (enabled() && RegionalTime.isRegional(level)) {
            Vec3 pos = RegionalContext.get(level);
            // Without a context position, the forecast decides by the world clock, just as it does
            // in non-regional dimensions.
            return pos == null ? worldClock : RegionalTime.solarClock(worldClock, pos.x);
        }
        return worldClock;
    }

    private static Optional<LunarForecast> forecast(Level level) {
        return EnhancedCelestials.lunarForecastWorldData(level);
    }

    /** Runs a forecast query under the caller's regional position. */
    private static <T> T at(ServerLevel level, Vec3 pos, Function<LunarForecast, T> query, T fallback) {
        // If the level has no forecast data, the fallback is returned and the query never runs.
        return forecast(level)
                .map(forecast -> RegionalContext.with(level, pos, () -> query.apply(forecast)))
                .orElse(fallback);
    }

    /** Lunar events that forbid sleep also block regional sleep. */
    private static String sleepBlocker(ServerPlayer player) {
        if (!enabled()) {
            return null;
        }
        boolean blocked = forecast(player.level())
                .map(forecast -> forecast.currentLunarEvent().blockSleeping(player))
                .orElse(false);
        // Null means this blocker has no objection to sleeping.
        return blocked ? "a lunar event is keeping some players awake" : null;
    }

    private static void tick(MinecraftServer server) {
        // Runs even when enabled() is false; keepPlayersYears then passes an empty set.
        if (years) {
            keepPlayersYears(server);
        }
        if (!enabled()) {
            // Clearing the map means that, after the compat is turned back on, the first event
            // each player sees is recorded silently instead of sending a stale end message.
            TOLD.clear();
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel level = player.level();
            if (!RegionalTime.isRegional(level)) {
                // Forgetting the player here means that returning to a regional dimension records
                // the event again without sending any message.
                TOLD.remove(player.getUUID());
                continue;
            }
            Holder<LunarEvent> now = at(level, player.position(),
                    LunarForecast::currentLunarEventHolder, null);
            if (now == null) {
                continue;
            }
            // The first event seen for a player is only recorded; messages are sent only when a
            // recorded event changes.
            Holder<LunarEvent> before = TOLD.put(player.getUUID(), now);
            if (before != null && !before.equals(now)) {
                // The end message of the old event is sent before the start message of the new
                // one.
                before.value().endNotification()
                        .ifPresent(msg -> LunarForecastInvoker.daybreak$send(player, msg));
                now.value().startNotification()
                        .ifPresent(msg -> LunarForecastInvoker.daybreak$send(player, msg));
            }
        }
        // Every 200 ticks, entries for players no longer on the player list are dropped.
        if (server.getTickCount() % 200 == 0) {
            TOLD.keySet().removeIf(id -> server.getPlayerList().getPlayer(id) == null);
        }
    }

    /** Keeps the lunar years around each player's local clock, plus one on either side. */
    private static void keepPlayersYears(MinecraftServer server) {
        boolean enabled = enabled();
        for (ServerLevel level : server.getAllLevels()) {
            if (!RegionalTime.isRegional(level)) {
                continue;
            }
            forecast(level).ifPresent(forecast -> {
                Ec2Years kept = (Ec2Years) forecast;
                long yearTicks = kept.daybreak$yearTicks();
                LongOpenHashSet needed = new LongOpenHashSet();
                // With the compat disabled or yearTicks not positive, nothing is added, so the
                // empty set keeps no years.
                if (enabled && yearTicks > 0) {
                    long world = RegionalTime.worldClock(level);
                    for (ServerPlayer player : level.players()) {
                        // floorDiv rounds towards negative infinity, so clocks before zero get
                        // negative years: a clock of -1 with yearTicks 1000 gives year -1, which
                        // keeps years -2, -1 and 0.
                        long year = Math.floorDiv(
                                RegionalTime.solarClock(world, player.getX()), yearTicks);
                        needed.add(year - 1);
                        needed.add(year);
                        needed.add(year + 1);
                    }
                }
                // Called for every regional level, even with an empty set, because the forecast
                // keeps exactly the years it is given.
                kept.daybreak$keepYears(needed);
            });
        }
    }

}
