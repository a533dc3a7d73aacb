package dev.bravalor.daybreak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravalor.daybreak.api.DaybreakApi;
import dev.bravalor.daybreak.config.DaybreakConfig;
import dev.bravalor.daybreak.sleep.SleepRulesTest;
import dev.bravalor.daybreak.sync.ClientTime;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import standin.Launcher;

/** Starts the mod once, as the loader the tests run on does, and gives each test a fresh server. */
public final class TestGame {
    private static boolean started;

    private TestGame() {}

    /** A new server with the given settings (the defaults changed by {@code settings}). */
    public static MinecraftServer server(Consumer<DaybreakConfig> settings) {
        if (!started) {
            try {
                Launcher.startMods();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            started = true;
        }
        DaybreakConfig config = new DaybreakConfig();
        settings.accept(config);
        DaybreakConfig.set(config);
        return new MinecraftServer();
    }

    public static MinecraftServer server() {
        return server(config -> {});
    }

    public static ServerPlayer join(MinecraftServer server, String name, double x, ResourceKey<Level> dimension) {
        ServerPlayer player = new ServerPlayer(server, server.getLevel(dimension), name);
        player.setPos(x, 64, 0);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static ServerPlayer join(MinecraftServer server, String name, double x) {
        return join(server, name, x, Level.OVERWORLD);
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    /**
     * A loader's start, checked: the config file, the commands, the tick (a client gets its clock) and the
     * sleep skip to the sleepers' morning. Returns a player at x = 6000.
     */
    public static ServerPlayer checkStart() {
        MinecraftServer server = server(config -> config.seasonalDayLength = false);
        assertTrue(Files.exists(Path.of("config", "daybreak.json")));
        assertTrue(command(server, null, "daybreak info").get(0).startsWith("Daybreak enabled"));
        server.overworld().setDayTime(14000);
        ServerPlayer home = join(server, "Home", 0);
        ServerPlayer east = join(server, "East", 6000);
        tick(server, 1);
        assertNotNull(ClientTime.clientClock(home));
        SleepRulesTest.sleep(server, home, east);
        assertEquals(0, DaybreakApi.localTimeOfDay(server.overworld(), home.getX()));
        return east;
    }

    /** Runs a command as the console, or as {@code player} when given; returns what it answered. */
    public static List<String> command(MinecraftServer server, ServerPlayer player, String line) {
        List<String> out = new ArrayList<>();
        CommandSourceStack source = player == null
                ? new CommandSourceStack(message -> out.add(message.getString()), server.createCommandSourceStack().getPosition(),
                        server.overworld(), 4, server, null)
                : player.createCommandSourceStack();
        int before = player == null ? 0 : player.connection.client.messages.size();
        server.getCommands().performPrefixedCommand(source, line);
        if (player != null) {
            List<String> messages = player.connection.client.messages;
            out.addAll(messages.subList(before, messages.size()));
        }
        return out;
    }
}
