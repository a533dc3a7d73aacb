/*
 * Checks the Seasonfall and Enhanced Celestials compatibility. The first test checks that
 * Seasonfall's daytime fraction reaches SolarTime after a tick and returns to 0.5 once
 * seasonalDayLength is off. The second checks that lunar events follow each player's local night.
 * It covers the announcement to the player inside that night, the time readout, the event refusing
 * a sleep skip, and a far player whose event falls in a later lunar year.
 */
package dev.bravalor.daybreak.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravalor.daybreak.TestGame;
import dev.bravalor.daybreak.config.DaybreakConfig;
import dev.bravalor.daybreak.sleep.SleepRulesTest;
import dev.bravalor.daybreak.time.SolarTime;
import dev.bravalor.seasonfall.api.SeasonfallApi;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Jobs 11 and 12: Seasonfall's day length and Enhanced Celestials' lunar events. */
class CompatTest {

    @Test
    void seasonfallDayLengthReachesSolarTime() {
        MinecraftServer server = TestGame.server();
        // 8 * 24000 + 5999 = 197999; the tick makes it 198000, day 8, which the readout below
        // shows with the 0.65 fraction in effect.
        server.overworld().setDayTime(8 * 24000 + 5999);
        TestGame.tick(server, 1);
        assertEquals(SeasonfallApi.daytimeFraction(server.overworld()), SolarTime.daytimeFraction(), 1e-6);
        assertEquals(0.65, SolarTime.daytimeFraction(), 1e-6);
        assertEquals(List.of("At x = 0: 10:36 (ticks 4615), day 8. At x = 0: 10:36. No lunar event."),
                TestGame.command(server, null, "daybreak time 0"));

        DaybreakConfig off = new DaybreakConfig();
        off.seasonalDayLength = false;
        DaybreakConfig.set(off);
        // A tick is run so SolarTime picks up the changed config before the check.
        TestGame.tick(server, 1);
        assertEquals(0.5, SolarTime.daytimeFraction());
    }

    /** Year 0 has a blood moon on the night of day 1 (clock 36000 to 48000). */
    @Test
    void lunarEventsFollowTheLocalNight() {
        MinecraftServer server = TestGame.server(config -> {
            config.seasonalDayLength = false;
            config.sleepSkipCooldownTicks = 0;
        });
        server.overworld().setDayTime(18000);
        // Joined and ticked at world 18000 before the jump to 30000.
        ServerPlayer east = TestGame.join(server, "East", 12000);
        ServerPlayer home = TestGame.join(server, "Home", 0);
        TestGame.tick(server, 1);
        // At world 30000, East at x = 12000 reads local 42000, inside the 36000 to 48000 blood
        // moon night, while Home at 30000 is outside it, so only East is told.
        server.overworld().setDayTime(30000);
        TestGame.tick(server, 1);
        assertEquals(List.of("The Blood Moon rises..."), east.connection.client.messages);
        assertEquals(List.of(), home.connection.client.messages);
        assertEquals("Lunar event: enhancedcelestials:blood_moon.",
                tail(TestGame.command(server, null, "daybreak time 12000")));
        assertEquals("No lunar event.", tail(TestGame.command(server, null, "daybreak time 0")));
        assertTrue(TestGame.command(server, null, "daybreak info").get(0).contains("\nEnhanced Celestials: regional lunar events"));

        // At x = 11000 Home reads about 41001, inside the event night; the skip is refused, so the
        // clock only moves by ordinary ticks: 30000 + 1 + 1 = 30002.
        home.setPos(11000, 64, 0);
        SleepRulesTest.sleep(server, east, home);
        assertEquals(30002, server.overworld().getDayTime());
        assertTrue(home.connection.client.messages.contains(
                "The night is not skipped: a lunar event is keeping some players awake"));

        // 17 days ahead, in lunar year 2, day 17 is a blood moon night; that year is kept for the player there.
        ServerPlayer far = TestGame.join(server, "Far", 408000);
        // Far reads 18000 + 408000 = 426000, which is day 17 at time of day 18000; two ticks let
        // the event for that night be worked out.
        server.overworld().setDayTime(18000);
        TestGame.tick(server, 2);
        assertEquals("Lunar event: enhancedcelestials:blood_moon.",
                tail(TestGame.command(server, null, "daybreak time 408000")));
    }

    /**
     * Keeps the text after the last ". ", which is the closing lunar-event sentence of a time
     * reply.
     */
    private static String tail(List<String> reply) {
        String line = reply.get(0);
        return line.substring(line.lastIndexOf(". ") + 2);
    }
}
