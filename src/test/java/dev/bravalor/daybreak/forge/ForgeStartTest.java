package dev.bravalor.daybreak.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravalor.daybreak.TestGame;
import dev.bravalor.daybreak.api.DaybreakApi;
import dev.bravalor.daybreak.sleep.SleepRulesTest;
import dev.bravalor.daybreak.sync.ClientTime;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 10 on Forge: the @Mod class starts the mod, the tick and the sleep hook are joined. */
class ForgeStartTest {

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
    }
}
