package dev.bravalor.daybreak;

import dev.bravalor.daybreak.config.DaybreakConfig;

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
