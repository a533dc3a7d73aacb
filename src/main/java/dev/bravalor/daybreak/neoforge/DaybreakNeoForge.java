/*
 * Serves as the NeoForge entry point: its constructor initialises Daybreak with NeoForge's config
 * directory, hooks command registration and end-of-tick processing onto the NeoForge event bus,
 * and registers an adapter that lets ClientTime read, rewrite and create NeoForge's custom
 * set-time payload packets. When rewriting, the adapter copies every other payload field and
 * replaces only the day time.
 */
package dev.bravalor.daybreak.neoforge;

import dev.bravalor.daybreak.Daybreak;
import dev.bravalor.daybreak.command.DaybreakCommands;
import dev.bravalor.daybreak.sync.ClientTime;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.payload.ClientboundCustomSetTimePayload;

import org.jspecify.annotations.Nullable;

// Wires Daybreak to NeoForge and adapts NeoForge's custom time payload for client time sync.
@Mod("daybreak")
public final class DaybreakNeoForge {

    public DaybreakNeoForge() {
        Daybreak.init(FMLPaths.CONFIGDIR.get());

        Daybreak.installTestPart("dev.bravalor.daybreak.testharness.NeoForgeSleepProbe");

        NeoForge.EVENT_BUS.addListener(
                (RegisterCommandsEvent event) -> DaybreakCommands.register(event.getDispatcher()));
        // Post fires after each server tick has finished, so Daybreak's end-of-tick work runs once
        // that tick's processing is done.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> Daybreak.onServerTickEnd(event.getServer()));

        ClientTime.addAdapter(new NeoForgeTimePackets());
    }

    /**
     * Translates between NeoForge's set-time payload packet and ClientTime's TimePacket view of
     * it.
     */
    private static final class NeoForgeTimePackets implements ClientTime.TimePacketAdapter {

        @Override
        public ClientTime.@Nullable TimePacket read(final Packet<?> packet) {
            if (packet instanceof ClientboundCustomPayloadPacket custom
                    && custom.payload() instanceof ClientboundCustomSetTimePayload time) {
                // dayTimeFraction is not carried into TimePacket; only game time, day time, the
                // daylight rule flag and per-tick rate are.
                return new ClientTime.TimePacket(
                        time.gameTime(), time.dayTime(), time.gameRule(), time.dayTimePerTick());
            }
            // Null marks packets this adapter does not recognise, including custom payloads of
            // other types.
            return null;
        }

        @Override
        public Packet<?> withDayTime(final Packet<?> source, final long dayTime) {
            // Throws ClassCastException unless source is a custom payload packet holding a
            // set-time payload, the same shape read recognises.
            ClientboundCustomSetTimePayload time = (ClientboundCustomSetTimePayload)
                    ((ClientboundCustomPayloadPacket) source).payload();
            // Builds a new packet rather than changing the source, copying all fields but day
            // time; a payload with day time 1000 given dayTime 13000 comes back identical except
            // for 13000.
            return new ClientboundCustomPayloadPacket(new ClientboundCustomSetTimePayload(
                    time.gameTime(),
                    dayTime,
                    time.gameRule(),
                    time.dayTimeFraction(),
                    time.dayTimePerTick()));
        }

        @Override
        public @Nullable Packet<?> fresh(final ServerPlayer player, final ServerLevel level) {
            // Only players whose connection has the time payload channel get this packet.
            if (!player.connection.hasChannel(ClientboundCustomSetTimePayload.TYPE)) {
                return null;
            }
            // Values come straight from the level, with the daylight flag read from the
            // RULE_DAYLIGHT game rule.
            return new ClientboundCustomPayloadPacket(new ClientboundCustomSetTimePayload(
                    level.getGameTime(),
                    level.getDayTime(),
                    level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT),
                    level.getDayTimeFraction(),
                    level.getDayTimePerTick()));
        }
    }
}
