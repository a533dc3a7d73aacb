/*
 * Drives the /daybreak commands and compares their exact reply lines. Before each test the config
 * file is rewritten to defaults. It covers the time readout at two x positions and in a
 * non-regional dimension, and the info and debug texts. It also covers reload after a valid edit
 * and after a broken one, and the errors for a non-operator, a non-numeric x and an unknown
 * player.
 */
package dev.bravalor.daybreak.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravalor.daybreak.TestGame;
import dev.bravalor.daybreak.config.DaybreakConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 3 to 6: /daybreak time, info, debug and reload. */
class DaybreakCommandsTest {
    private static final Path FILE = Path.of("config", "daybreak.json");

    private final MinecraftServer server = TestGame.server();

    @BeforeEach
    void load() throws Exception {
        // Writing the defaults to disk before loading gives reload a real file to read and keeps
        // one test's edits from reaching the next.
        Files.writeString(FILE, new DaybreakConfig().serialize());
        DaybreakConfig.load(FILE.getParent());
    }

    @Test
    void timeAtTwoPlacesAndInTheNether() {
        server.overworld().setDayTime(1000);
        assertEquals(List.of("At x = 0: 07:00 (ticks 1000), day 0. At x = 0: 07:00. No lunar event."),
                TestGame.command(server, null, "daybreak time"));
        // x = 6000 adds 6000 ticks to the world's 1000, giving 7000 and 13:00, while the second
        // part still reports x = 0. A leading slash is accepted as well.
        assertEquals(List.of("At x = 6000: 13:00 (ticks 7000), day 0. At x = 0: 07:00. No lunar event."),
                TestGame.command(server, null, "/daybreak time 6000"));
        // Opped before joining so this player may run the command; the nether reply reports no
        // regional time and the plain world time.
        server.getPlayerList().op("Nether");
        ServerPlayer nether = TestGame.join(server, "Nether", 6000, Level.NETHER);
        assertEquals(List.of("No regional time in minecraft:the_nether: 07:00 everywhere"),
                TestGame.command(server, nether, "daybreak time"));
    }

    @Test
    void infoAndDebug() {
        List<String> info = TestGame.command(server, null, "daybreak info");
        assertTrue(info.get(0).startsWith("Daybreak enabled, 24000.0 blocks per day, later towards the east,"
                + " dimensions [minecraft:overworld]\nDaytime is 50% of the day"), info.get(0));
        TestGame.join(server, "Alex", 12000);
        // At world time 0, x = 12000 gives local ticks 12000, shown as 18:00; "shows nothing yet"
        // because no tick has run since joining.
        assertEquals(List.of("Alex at x = 12000: their game shows nothing yet, local time is 18:00 (ticks 12000)"),
                TestGame.command(server, null, "daybreak debug Alex"));
    }

    @Test
    void reloadAfterGoodAndBrokenEdits() throws Exception {
        Files.writeString(FILE, "{ \"blocksPerDay\": 12000 }");
        assertEquals(List.of("Reloaded config/daybreak.json (changes to \"dimensions\" need a restart)"),
                TestGame.command(server, null, "daybreak reload"));
        // With blocksPerDay 12000 and world time 0, x = 6000 is half a day ahead: 6000 * 24000 /
        // 12000 = 12000 ticks, 18:00, while x = 0 reads 06:00.
        assertEquals(List.of("At x = 6000: 18:00 (ticks 12000), day 0. At x = 0: 06:00. No lunar event."),
                TestGame.command(server, null, "daybreak time 6000"));
        Files.writeString(FILE, "{ \"blocksPerDay\": ");
        assertTrue(TestGame.command(server, null, "daybreak reload").get(0)
                .startsWith("Error: Could not reload config/daybreak.json: "));
        // The failed reload leaves the 12000 from the earlier good edit in force.
        assertTrue(TestGame.command(server, null, "daybreak info").get(0).contains("12000.0 blocks per day"));
    }

    @Test
    void refusalsAndBadArguments() {
        ServerPlayer player = TestGame.join(server, "Steve", 0);
        // A non-operator player gets the generic unknown-command error rather than a permission
        // message.
        assertEquals(List.of("Error: Unknown or incomplete command: daybreak info"),
                TestGame.command(server, player, "daybreak info"));
        assertEquals(List.of("Error: Invalid double 'east'"), TestGame.command(server, null, "daybreak time east"));
        assertEquals(List.of("Error: No player was found"), TestGame.command(server, null, "daybreak debug Nobody"));
    }
}
