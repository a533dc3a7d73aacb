// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;

/** The server's running clocks. */
public final class ClockManager {
    private final Map<Holder<WorldClock>, Instance> instances = new HashMap<>();

    public Instance getInstance(Holder<WorldClock> clock) {
        return instances.computeIfAbsent(clock, c -> new Instance());
    }

    public void tick() {
        instances.values().forEach(Instance::tick);
    }

    public static final class Instance {
        private long totalTicks;
        private float partialTick;
        private float rate = 1.0F;

        public long totalTicks() {
            return totalTicks;
        }

        public float partialTick() {
            return partialTick;
        }

        public float rate() {
            return rate;
        }

        public void setTotalTicks(long ticks) {
            totalTicks = ticks;
            partialTick = 0.0F;
        }

        void tick() {
            float advance = partialTick + rate;
            totalTicks += (long) Math.floor(advance);
            partialTick = advance - (float) Math.floor(advance);
        }

        public ClockNetworkState packNetworkState(MinecraftServer server) {
            return new ClockNetworkState(totalTicks, partialTick, rate);
        }
    }
}
