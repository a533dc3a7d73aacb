/*
 * Builds the operator-only /daybreak command tree (time, info, debug, reload) and lets other parts
 * of the mod add to it through three static lists. EXTENSIONS is read only once, inside register,
 * so subcommands must be added before that call. TIME_EXTRAS and INFO are read each time a command
 * runs, so entries added later still appear. All reports turn tick counts into HH:MM text through
 * clock.
 */
package dev.bravalor.daybreak.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.bravalor.daybreak.config.DaybreakConfig;
import dev.bravalor.daybreak.mc.Versioned;
import dev.bravalor.daybreak.sync.ClientTime;
import dev.bravalor.daybreak.time.RegionalTime;
import dev.bravalor.daybreak.time.SolarTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class DaybreakCommands {
    /**
     * Applied only while register builds the tree; an extension added after registration never
     * reaches the dispatcher.
     */
    private static final List<Consumer<LiteralArgumentBuilder<CommandSourceStack>>> EXTENSIONS =
            new ArrayList<>();
    /**
     * Each function receives the level and the x being reported on; returning null adds nothing to
     * the line.
     */
    private static final List<BiFunction<ServerLevel, Double, String>> TIME_EXTRAS = new ArrayList<>();
    /**
     * Each supplier is called again on every /daybreak info, so its line can show the current
     * state.
     */
    private static final List<Supplier<String>> INFO = new ArrayList<>();

    private DaybreakCommands() {}

    /** Adds subcommands under {@code /daybreak}. */
    public static void addExtension(Consumer<LiteralArgumentBuilder<CommandSourceStack>> extension) {
        EXTENSIONS.add(extension);
    }

    /** Appended to the `/daybreak time` line. */
    public static void addTimeExtra(BiFunction<ServerLevel, Double, String> extra) {
        TIME_EXTRAS.add(extra);
    }

    /** Adds a line to the `/daybreak info` report. */
    public static void addInfo(Supplier<String> line) {
        INFO.add(line);
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The bare time form reports on the x of the command source's position; the argument form
        // takes any x.
        var root = Commands.literal("daybreak")
                .requires(Versioned.operators())
                .then(Commands.literal("time")
                        .executes(ctx -> time(ctx,
                                ctx.getSource().getPosition().x))
                        .then(Commands.argument("x", DoubleArgumentType.doubleArg())
                                .executes(ctx -> time(ctx, DoubleArgumentType.getDouble(ctx, "x")))))
                .then(Commands.literal("info").executes(DaybreakCommands::info))
                .then(Commands.literal("debug")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(DaybreakCommands::debug)))
                .then(Commands.literal("reload").executes(DaybreakCommands::reload));

        // Extensions get the root builder before it is registered, so the branches they attach
        // with then() become part of the tree.
        EXTENSIONS.forEach(extension -> extension.accept(root));
        dispatcher.register(root);
    }

    /** Time of day in ticks -> in-game clock, with tick 0 at 06:00. */
    public static String clock(long timeOfDay) {
        // Every 1000 ticks is 60 minutes. For example, a time of day of 1500 (below DAY_TICKS)
        // gives 1500 * 60 / 1000 = 90 minutes. floorMod keeps a negative time of day inside one
        // day.
        long minutes = Math.floorMod(timeOfDay, RegionalTime.DAY_TICKS) * 60L / 1000L;
        // Shifts the result by six hours so that tick 0 reads 06:00, and wraps at 24 hours.
        // Continuing the example, 90 + 360 = 450 minutes, which is shown as 07:30.
        minutes = (minutes + 6 * 60L) % (24 * 60L);
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private static int reply(CommandContext<CommandSourceStack> ctx, String text) {
        ctx.getSource().sendSuccess(() -> Component.literal(text), false);
        // Returns 1 as the Brigadier result, which counts the command as successful.
        return 1;
    }

    private static int time(CommandContext<CommandSourceStack> ctx, double x) {
        return reply(ctx, describeTime(ctx.getSource().getLevel(), x));
    }

    /** The `/daybreak time` report. */
    public static String describeTime(ServerLevel level, double x) {
        long world = RegionalTime.worldClock(level);
        // In a non-regional dimension, the world clock holds everywhere, so x is ignored.
        if (!RegionalTime.isRegional(level)) {
            return "No regional time in " + Versioned.id(level.dimension())
                    + ": " + clock(RegionalTime.timeOfDay(world)) + " everywhere";
        }
        // Regional reports use the solar clock at x, and add the solar time at x = 0 as a
        // reference point.
        long solar = RegionalTime.solarClock(world, x);
        StringBuilder text = new StringBuilder(String.format(Locale.ROOT,
                "At x = %.0f: %s (ticks %d), day %d. At x = 0: %s.",
                x,
                clock(RegionalTime.timeOfDay(solar)),
                RegionalTime.timeOfDay(solar),
                RegionalTime.day(solar),
                clock(RegionalTime.timeOfDay(RegionalTime.solarClock(world, 0.0)))));
        // Extras are appended in the order they were registered, separated by spaces.
        for (BiFunction<ServerLevel, Double, String> extra : TIME_EXTRAS) {
            String line = extra.apply(level, x);
            if (line != null) {
                text.append(' ').append(line);
            }
        }
        return text.toString();
    }

    private static int info(CommandContext<CommandSourceStack> ctx) {
        DaybreakConfig config = DaybreakConfig.get();
        StringBuilder text = new StringBuilder(String.format(Locale.ROOT,
                "Daybreak %s, %s blocks per day, later towards the %s, dimensions %s",
                config.enabled ? "enabled" : "disabled",
                config.blocksPerDay,
                config.direction == DaybreakConfig.Direction.EAST_LATER ? "east" : "west",
                config.activeDimensions()));
        // The file's dimension list is turned into a set before the comparison, so duplicates in
        // the list collapse; the note appears only when the file no longer matches the active
        // dimensions.
        if (!config.activeDimensions().equals(new LinkedHashSet<>(config.dimensions))) {
            text.append(String.format(Locale.ROOT,
                    " (the file lists %s, from the next restart)", config.dimensions));
        }
        text.append(String.format(Locale.ROOT,
                "\nDaytime is %.0f%% of the day", SolarTime.daytimeFraction() * 100.0));
        INFO.forEach(line -> text.append('\n').append(line.get()));
        return reply(ctx, text.toString());
    }

    private static int debug(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
        // May be null; the report then says "nothing yet" instead of a clock.
        Long client = ClientTime.clientClock(player);
        ServerLevel level = Versioned.level(player);
        // Chooses the clock the same way describeTime does: the solar clock at the player's x
        // where time is regional, otherwise the world clock.
        long expected = RegionalTime.isRegional(level)
                ? RegionalTime.solarClock(RegionalTime.worldClock(level), player.getX())
                : RegionalTime.worldClock(level);
        return reply(ctx, String.format(Locale.ROOT,
                "%s at x = %.0f: their game shows %s, local time is %s",
                player.getName().getString(),
                player.getX(),
                client == null ? "nothing yet"
                        : clock(RegionalTime.timeOfDay(client)) + " (ticks "
                        + RegionalTime.timeOfDay(client) + ")",
                clock(RegionalTime.timeOfDay(expected)) + " (ticks "
                        + RegionalTime.timeOfDay(expected) + ")"));
    }

    private static int reload(CommandContext<CommandSourceStack> ctx) {
        // Returns an error message, or null on success; a failed reload returns 0 so Brigadier
        // counts the command as failed.
        String error = DaybreakConfig.reload();
        if (error != null) {
            ctx.getSource().sendFailure(Component.literal(
                    "Could not reload config/daybreak.json: " + error));
            return 0;
        }
        return reply(ctx, "Reloaded config/daybreak.json"
                + " (changes to \"dimensions\" need a restart)");
    }
}
