/*
 * Starts a server through TestGame and checks what a loader start should leave behind. It checks
 * the config file with its comments, the daybreak command answering the console, and the overworld
 * carrying the mixin-added types. It also checks that the Enhanced Celestials mixin is reported as
 * applied and that a joined player gets a client clock after one tick.
 */
package dev.bravalor.daybreak;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravalor.daybreak.context.RegionalContext;
import dev.bravalor.daybreak.light.RegionalLight;
import dev.bravalor.daybreak.sync.ClientTime;
import dev.bravalor.daybreak.time.RegionalTime;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Job 1 on Fabric: the main entrypoint loads the config, registers the commands and the tick, mixins apply. */
class StartTest {

    @Test
    void startsAsTheLoaderDoes() throws Exception {
        MinecraftServer server = TestGame.server();
        assertTrue(Files.readString(Path.of("config", "daybreak.json")).contains("// Dimensions where"));
        assertTrue(TestGame.command(server, null, "daybreak info").get(0).startsWith("Daybreak enabled"));

        assertInstanceOf(RegionalContext.class, server.overworld());
        assertInstanceOf(RegionalLight.Holder.class, server.overworld());
        assertInstanceOf(RegionalTime.Cached.class, server.overworld());
        // Loading the target class makes its mixins apply, and only then does the plugin's
        // postApply set the property checked next.
        Class.forName("dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarForecast");
        assertTrue(Boolean.getBoolean("daybreak.mixinApplied.dev.bravalor.daybreak.compat.ec2.mixin.LunarForecastMixin"));

        ServerPlayer player = TestGame.join(server, "Steve", 0);
        // Still null right after joining; it takes the server tick run next to set it.
        assertNull(ClientTime.clientClock(player));
        TestGame.tick(server, 1);
        assertNotNull(ClientTime.clientClock(player));
    }
}
