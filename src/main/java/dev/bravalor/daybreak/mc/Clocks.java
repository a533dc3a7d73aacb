/*
 * Two thin reads of a world clock through the server's clock manager: its total elapsed ticks, and
 * its state packed for sending to clients.
 */
package dev.bravalor.daybreak.mc;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.clock.ClockNetworkState;
import net.minecraft.world.clock.WorldClock;

/**
 * Clock reads kept in one place.
 */
public final class Clocks {
    private Clocks() {}

    public static long totalTicks(ClockManager clocks, Holder<WorldClock> clock) {
        return clocks.getInstance(clock).totalTicks();
    }

    public static ClockNetworkState networkState(MinecraftServer server, Holder<WorldClock> clock) {
        return server.clockManager().getInstance(clock).packNetworkState(server);
    }
}
