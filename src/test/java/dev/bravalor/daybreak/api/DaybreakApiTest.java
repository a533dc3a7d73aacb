/*
 * Checks DaybreakApi's readings at one world clock of 30000 under the default config, where the
 * asserted values show one block east adding one tick. It also checks that a non-regional level
 * gives back the world clock at any x.
 */
package dev.bravalor.daybreak.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dev.bravalor.daybreak.TestGame;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Job 13: other mods read the local clock, time of day, solar clock and day at x. */
class DaybreakApiTest {

    @Test
    void readsLocalTimeAtX() {
        MinecraftServer server = TestGame.server();
        ServerLevel overworld = server.overworld();
        overworld.setDayTime(30000);
        assertEquals(30000, DaybreakApi.localClock(overworld, 0));
        // 30000 + 18000 = 48000, which is time of day 48000 mod 24000 = 0 and day 48000 / 24000 =
        // 2, as the next two lines check.
        assertEquals(48000, DaybreakApi.localClock(overworld, 18000));
        assertEquals(0, DaybreakApi.localTimeOfDay(overworld, 18000));
        assertEquals(2, DaybreakApi.localDay(overworld, 18000));
        // West is earlier: 30000 - 6000 = 24000.
        assertEquals(24000, DaybreakApi.localSolarClock(overworld, -6000));

        ServerLevel nether = server.getLevel(Level.NETHER);
        assertFalse(DaybreakApi.isRegional(nether));
        // The nether ignores x, so x = 18000 still reads 30000.
        assertEquals(30000, DaybreakApi.localClock(nether, 18000));
        assertEquals(30000, DaybreakApi.localSolarClock(nether, 18000));
    }
}
