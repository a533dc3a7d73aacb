package dev.bravalor.daybreak.sleep;

import dev.bravalor.daybreak.Daybreak;
import dev.bravalor.daybreak.config.DaybreakConfig;
import dev.bravalor.daybreak.context.RegionalContext;
import dev.bravalor.daybreak.mc.Versioned;
import dev.bravalor.daybreak.time.RegionalTime;
import dev.bravalor.daybreak.time.SolarTime;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Decides the regional sleep skip: the night is only skipped when every player in the level is in
 * local night, and then far enough that every sleeper reaches their own morning.
 */
public final class SleepRules {

    /** Each gives the reason a player keeps the night from being skipped, or null. */
    private static final List<Function<ServerPlayer, @Nullable String>> BLOCKERS = new CopyOnWriteArrayList<>();

    /** The game time of each level's last skip, for the cooldown. */
    private static final Map<ResourceKey<Level>, Long> LAST_SKIP = new ConcurrentHashMap<>();

    private SleepRules() {}

    /** Adds a check that can keep the night from being skipped. */
    public static void addBlocker(Function<ServerPlayer, @Nullable String> blocker) {
        BLOCKERS.add(blocker);
    }

    /** How far the skip moves the world clock: to the latest sleeper's morning, or 0 when it is refused. */
    public static long skipTicks(ServerLevel level) {
        String reason = refusal(level);
        if (reason != null) {
            // Only the sleepers are told; the others were not trying to skip.
            for (ServerPlayer player : level.players()) {
                if (player.isSleeping()) {
                    Versioned.overlay(player, Component.literal("The night is not skipped: " + reason));
                }
            }
            Daybreak.debug("No sleep skip in {}: {}", Versioned.id(level.dimension()), reason);
            return 0;
        }
        long world = RegionalTime.worldClock(level);
        long ticks = 0;
        for (ServerPlayer player : level.players()) {
            if (player.isSleeping()) {
                ticks = Math.max(ticks, SolarTime.ticksUntilMorning(RegionalTime.localClock(world, player.getX())));
            }
        }
        Daybreak.debug("Sleep skip in {}: {} ticks", Versioned.id(level.dimension()), ticks);
        return ticks;
    }

    /** Remembers that the time moved, starting the cooldown. */
    public static void skipped(ServerLevel level) {
        LAST_SKIP.put(level.dimension(), level.getGameTime());
        Daybreak.debug("Night skipped in {}", Versioned.id(level.dimension()));
    }

    private static @Nullable String refusal(ServerLevel level) {
        DaybreakConfig config = DaybreakConfig.get();
        if (!config.allowSleepSkip) {
            return "sleep skipping is switched off";
        }
        Long last = LAST_SKIP.get(level.dimension());
        if (last != null && level.getGameTime() - last < config.sleepSkipCooldownTicks) {
            return "the last night was skipped too recently";
        }
        for (ServerPlayer player : level.players()) {
            if (!Versioned.couldSleepHere(level, player)) {
                return "it is not night where " + player.getName().getString() + " is";
            }
            for (Function<ServerPlayer, @Nullable String> blocker : BLOCKERS) {
                // Asked at the player's place, so what it reads follows their local time.
                String reason = RegionalContext.with(level, player.position(), () -> blocker.apply(player));
                if (reason != null) {
                    return reason;
                }
            }
        }
        return null;
    }
}
