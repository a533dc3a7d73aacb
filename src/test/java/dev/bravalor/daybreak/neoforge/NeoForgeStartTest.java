package dev.bravalor.daybreak.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.bravalor.daybreak.TestGame;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.payload.ClientboundCustomSetTimePayload;

import org.junit.jupiter.api.Test;

/** Jobs 1, 7 and 10 on NeoForge: the @Mod class starts the mod, the tick, the sleep hook and the time payload are joined. */
class NeoForgeStartTest {

    @Test
    void startsSkipsAndPersonalisesTheTimePayload() {
        ServerPlayer east = TestGame.checkStart();
        // NeoForge's own time payload is personalised like the vanilla packet.
        east.connection.send(new ClientboundCustomPayloadPacket(
                new ClientboundCustomSetTimePayload(east.level().getGameTime(), 1000, true, 0, 1)));
        assertEquals(7000, east.connection.client.clock(), 1);
    }
}
