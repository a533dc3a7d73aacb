/*
 * Reads NeoForge's set-time payload packets as a raw long array and rewrites their day time,
 * clearing the day time fraction in the rebuilt payload.
 */
package dev.bravalor.daybreak.neoforge;

import dev.bravalor.daybreak.sync.ClientTime;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.payload.ClientboundCustomSetTimePayload;

import org.jspecify.annotations.Nullable;

class RawTimePackets implements ClientTime.TimePacketAdapter {

    RawTimePackets(final DaybreakNeoForge owner) {}

    /**
     * Returns {gameTime, dayTime, rule} with the daylight rule encoded as 1 or 0; game time 500,
     * day time 6000 and an enabled rule give {500, 6000, 1}.
     */
    public long @Nullable [] readValues(final Packet<?> packet) {
        if (packet instanceof ClientboundCustomPayloadPacket custom
                && custom.payload() instanceof ClientboundCustomSetTimePayload time) {
            return new long[] {
                time.gameTime(), time.dayTime(), time.gameRule() ? 1L : 0L
            };
        }
        // Any packet that is not a custom payload carrying a set-time payload yields null.
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Packet<?> withDayTime(final Packet<?> source, final long dayTime) {
        // The cast requires a custom payload packet carrying a set-time payload, as readValues
        // checks; other packets throw ClassCastException.
        ClientboundCustomSetTimePayload time = (ClientboundCustomSetTimePayload)
                ((ClientboundCustomPayloadPacket) source).payload();
        // The substituted payload carries a zero day time fraction.
        return new ClientboundCustomPayloadPacket(new ClientboundCustomSetTimePayload(
                time.gameTime(),
                dayTime,
                time.gameRule(),
                0.0f,
                time.dayTimePerTick()));
    }
}
