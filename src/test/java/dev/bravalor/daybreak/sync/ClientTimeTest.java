package dev.bravalor.daybreak.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.bravalor.daybreak.TestGame;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Job 7: each player's time packets carry their local solar time, and drifted clients are resynced. */
class ClientTimeTest {

    @Test
    void playersAreSentTheirLocalClock() {
        MinecraftServer server = TestGame.server(config -> config.seasonalDayLength = false);
        server.overworld().setDayTime(1000);
        ServerPlayer east = TestGame.join(server, "East", 6000);
        ServerPlayer nether = TestGame.join(server, "Nether", 6000, Level.NETHER);
        TestGame.tick(server, 20);
        assertEquals(1020 + 6000, east.connection.client.clock());
        assertEquals(1020, nether.connection.client.clock());
        assertEquals(List.of("East at x = 6000: their game shows 13:01 (ticks 7020), local time is 13:01 (ticks 7020)"),
                TestGame.command(server, null, "daybreak debug East"));

        // A time set leaves the client behind; the next tick's check sends it the new local time.
        server.overworld().setDayTime(13000);
        TestGame.tick(server, 1);
        assertEquals(13001 + 6000, east.connection.client.clock());
    }
}
