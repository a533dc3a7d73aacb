package dev.bravalor.daybreak.sync;

import dev.bravalor.daybreak.config.DaybreakConfig;
import dev.bravalor.daybreak.mc.Clocks;
import dev.bravalor.daybreak.time.RegionalTime;
import dev.bravalor.daybreak.time.SolarTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.clock.ClockNetworkState;
import net.minecraft.world.clock.WorldClock;

import org.jspecify.annotations.Nullable;

/**
 * Re-issue the vanilla sky clock to every client with its desired reading: the
 * local-solar clock for regional players, the neutral clock otherwise.
 *
 * <p>Each send is recorded so the client's current reading can be predicted, and a player whose
 * predicted reading has drifted from the one it should see is sent a fresh clock update.
 */
public final class ClientTime {

    /**
     * What {@link #personalize} last sent a player, plus when. The client's reading then advances
     * as {@code clock + rate*(gameTimeNow − gameTime)}.
     *
     * @param regional whether that clock was the regionalised one, so a move between regional and
     *     non-regional dimensions is reported as stale even when the clocks agree
     * @param clock the {@code clockUpdates} total tick count sent
     * @param partialTick its fractional part
     * @param rate the advance per gametime tick
     * @param gameTime the game time the update carried
     */
    private record Sent(boolean regional, long clock, float partialTick, float rate, long gameTime) {
        /** The clock this update leaves the client reading on {@code gameTimeNow}. */
        long predicted(long gameTimeNow) {
            // Floored after adding the elapsed advance to the fractional part. For example, clock
            // 1000, partialTick 0.5, rate 2 and 10 ticks elapsed give 1000 + floor(20.5) = 1020.
            return clock + (long) Math.floor(partialTick + (double) rate * (gameTimeNow - gameTime));
        }
    }

    /**
     * Keyed by player UUID. personalize writes an entry on each clock send, and tick and
     * clientClock read it. Entries for offline players are dropped only every 200 ticks.
     */
    private static final Map<UUID, Sent> SENT = new ConcurrentHashMap<>();

    /** Readers of loader-specific time packets, added at startup. */
    private static final List<TimePacketAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    /** A time packet in a loader's own format, read as the fields the client clock advances by. */
    public record TimePacket(long gameTime, long dayTime, boolean gameRule, float dayTimePerTick) {}

    /** Reads, rewrites and builds one loader's own time packet. */
    public interface TimePacketAdapter {
        /** The packet's times, or null when it is not this adapter's time packet. */
        @Nullable TimePacket read(Packet<?> packet);

        /** A copy of a packet {@link #read} accepted, carrying {@code dayTime} instead. */
        Packet<?> withDayTime(Packet<?> packet, long dayTime);

        /** A new packet of the level's current time for the player, or null when the player takes none. */
        @Nullable Packet<?> fresh(ServerPlayer player, ServerLevel level);
    }

    private ClientTime() {}

    /** Lets {@link #personalize} and {@link #tick} handle another kind of time packet. */
    public static void addAdapter(TimePacketAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    /**
     * The clock a dimension's type names as its default, or {@code null} where there is none.
     */
    private static @Nullable Holder<WorldClock> clockOf(ServerLevel level) {
        return level.dimensionType().defaultClock().orElse(null);
    }

    /**
     * Personalises a clock packet for its recipient and records what was sent; any other packet
     * is returned unchanged.
     */
    public static Packet<?> personalize(ServerPlayer player, Packet<?> packet) {
        if (!(packet instanceof ClientboundSetTimePacket time)) {
            return personalizeAdapted(player, packet);
        }
        ServerLevel level = player.level();
        Holder<WorldClock> clock = clockOf(level);
        // This is null both when the dimension has no default clock and when this update does not
        // carry that clock.
        ClockNetworkState state = clock == null ? null : time.clockUpdates().get(clock);
        if (state == null) {
            return packet; // no default clock, or this packet does not update it: nothing to personalise
        }
        if (!RegionalTime.isRegional(level)) {
            // Non-regional sends are recorded too, so tick can notice when the player moves into a
            // regional dimension.
            SENT.put(player.getUUID(), new Sent(false, state.totalTicks(), state.partialTick(), state.rate(), time.gameTime()));
            return packet;
        }
        long local = RegionalTime.localClock(state.totalTicks(), player.getX());
        long solar = SolarTime.solarClock(local);
        // The world rate is scaled by the warp's rate for the current half of the local day. At
        // fraction 0.25 the day half runs at 2x.
        float rate = (float) (state.rate() * SolarTime.rate(local));
        // The solar value is recorded, not the clientClock-shifted one, because tick compares
        // predictions against the solar clock.
        SENT.put(player.getUUID(), new Sent(true, solar, state.partialTick(), rate, time.gameTime()));
        // The map is copied so the other clocks pass through unchanged and the received packet's
        // map is left untouched.
        Map<Holder<WorldClock>, ClockNetworkState> clocks = new HashMap<>(time.clockUpdates());
        clocks.put(clock, new ClockNetworkState(RegionalTime.clientClock(solar), state.partialTick(), rate));
        return new ClientboundSetTimePacket(time.gameTime(), clocks);
    }

    /** Personalises a packet one of the {@link #ADAPTERS} reads; any other packet is returned unchanged. */
    private static Packet<?> personalizeAdapted(ServerPlayer player, Packet<?> packet) {
        for (TimePacketAdapter adapter : ADAPTERS) {
            TimePacket time = adapter.read(packet);
            if (time == null) {
                continue;
            }
            // The clock only advances while the daylight rule is on.
            float rate = time.gameRule() ? time.dayTimePerTick() : 0.0F;
            if (!RegionalTime.isRegional(player.level())) {
                SENT.put(player.getUUID(), new Sent(false, time.dayTime(), 0.0F, rate, time.gameTime()));
                return packet;
            }
            long local = RegionalTime.localClock(time.dayTime(), player.getX());
            long solar = SolarTime.solarClock(local);
            SENT.put(player.getUUID(), new Sent(true, solar, 0.0F, (float) (rate * SolarTime.rate(local)), time.gameTime()));
            return adapter.withDayTime(packet, RegionalTime.clientClock(solar));
        }
        return packet;
    }

    /** Corrects any player whose tracked reading has gone stale since the last send. */
    public static void tick(MinecraftServer server) {
        long resync = DaybreakConfig.get().resyncTicks;
        // The world's clock state per clock, read once and reused.
        Map<Holder<WorldClock>, ClockNetworkState> states = new HashMap<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel level = player.level();
            Holder<WorldClock> clock = clockOf(level);
            if (clock == null) {
                continue; // no default clock to keep in step
            }
            Sent sent = SENT.get(player.getUUID());
            // A player is stale with nothing recorded, or when the recorded send's regional flag
            // no longer matches the dimension.
            boolean stale = sent == null || sent.regional != RegionalTime.isRegional(level);
            if (!stale && RegionalTime.isRegional(level)) {
                ClockNetworkState world = states.computeIfAbsent(clock, c -> Clocks.networkState(server, c));
                long local = RegionalTime.localClock(world.totalTicks(), player.getX());
                long actual = SolarTime.solarClock(local);
                float rate = (float) (world.rate() * SolarTime.rate(local));
                // Resync when the predicted reading has drifted too far or the rate has changed.
                stale = Math.abs(sent.predicted(level.getGameTime()) - actual) >= resync
                        || Math.abs(sent.rate - rate) > RATE_TOLERANCE;
            }
            if (stale) {
                // Adapter packets go first, so the world clock packet below is the last word.
                for (TimePacketAdapter adapter : ADAPTERS) {
                    Packet<?> fresh = adapter.fresh(player, level);
                    if (fresh != null) {
                        player.connection.send(fresh);
                    }
                }
                // Resend the world's own clock state.
                player.connection.send(new ClientboundSetTimePacket(
                        level.getGameTime(), Map.of(clock, states.computeIfAbsent(clock, c -> Clocks.networkState(server, c)))));
            }
        }
        // Forget players who are no longer online.
        if (server.getTickCount() % 200 == 0) {
            SENT.keySet().removeIf(id -> server.getPlayerList().getPlayer(id) == null);
        }
    }

    /**
     * The clock the client is predicted to read right now, from the update {@link #SENT} records;
     * {@code null} until one has been sent.
     */
    public static @Nullable Long clientClock(ServerPlayer player) {
        Sent sent = SENT.get(player.getUUID());
        return sent == null ? null : sent.predicted(player.level().getGameTime());
    }

    // Largest difference between the sent and the current rate that does not force a resync.
    private static final float RATE_TOLERANCE = 1.0e-4f;
}
