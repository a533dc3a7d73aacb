/*
 * Compares light reads with world time 6000 between noon at x = 0 and midnight at x = 12000. It
 * covers RegionalLight's sky darkening per position, isBrightOutside inside and outside a context,
 * and whether a player there could sleep. In the nether each of these must give the same answer at
 * both positions.
 */
package dev.bravalor.daybreak.light;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravalor.daybreak.TestGame;
import dev.bravalor.daybreak.context.RegionalContext;
import dev.bravalor.daybreak.mc.Versioned;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 8: sky light, darkening, brightness and the bed rule follow the position. */
class RegionalLightTest {

    @Test
    void skyFollowsTheLocalTime() {
        MinecraftServer server = TestGame.server();
        ServerLevel overworld = server.overworld();
        overworld.setDayTime(6000);
        assertEquals(0, RegionalLight.skyDarken(overworld, 0, 64, 0));
        assertEquals(11, RegionalLight.skyDarken(overworld, 12000, 64, 0));
        // Outside a context isBrightOutside follows the world clock, which is noon.
        assertTrue(overworld.isBrightOutside());
        assertFalse(RegionalContext.with(overworld, new Vec3(12000, 64, 0), overworld::isBrightOutside));
        assertTrue(Versioned.couldSleepHere(overworld, TestGame.join(server, "Night", 12000)));
        assertFalse(Versioned.couldSleepHere(overworld, TestGame.join(server, "Noon", 0)));

        ServerLevel nether = server.getLevel(Level.NETHER);
        // The nether is not regional, so skyDarken at any x equals the level's own value.
        assertEquals(nether.getSkyDarken(), RegionalLight.skyDarken(nether, 12000, 64, 0));
        assertFalse(RegionalContext.with(nether, new Vec3(0, 64, 0), nether::isBrightOutside));
        assertEquals(Versioned.couldSleepHere(nether, TestGame.join(server, "A", 0, Level.NETHER)),
                Versioned.couldSleepHere(nether, TestGame.join(server, "B", 12000, Level.NETHER)));
    }
}
