package dev.bravalor.daybreak.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravalor.daybreak.TestGame;
import dev.bravalor.daybreak.api.DaybreakApi;
import dev.bravalor.daybreak.sleep.SleepRulesTest;
import dev.bravalor.daybreak.sync.ClientTime;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.payload.ClientboundCustomSetTimePayload;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 10 on NeoForge: the @Mod class starts the mod, the tick, the sleep hook and the time payload are joined. */
class NeoForgeStartTest {

    @Test
    void startsAndSkipsToTheSleepersMorning() throws Exception {
        MinecraftServer server = TestGame.server(config -> config.seasonalDayLength = false);
        assertTrue(Files.exists(Path.of("config", "daybreak.json")));
        assertTrue(TestGame.command(server, null, "daybreak info").get(0).startsWith("Daybreak enabled"));

        server.overworld().setDayTime(14000);
        ServerPlayer home = TestGame.join(server, "Home", 0);
        ServerPlayer east = TestGame.join(server, "East", 6000);
        TestGame.tick(server, 1);
        assertNotNull(ClientTime.clientClock(home));
        SleepRulesTest.sleep(server, home, east);
        assertEquals(0, DaybreakApi.localTimeOfDay(server.overworld(), home.getX()));

        // NeoForge's own time payload is personalised like the vanilla packet.
        east.connection.send(new ClientboundCustomPayloadPacket(new ClientboundCustomSetTimePayload(server.getTickCount(), 1000, true, 0, 1)));
        assertEquals(7000, east.connection.client.clock(), 1);
    }
}
