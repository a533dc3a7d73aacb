// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.neoforged.neoforge.common.NeoForge;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;

    public enum CommandSelection {
        DEDICATED
    }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Builds the command tree; each loader lets its mods add to it here. */
    public Commands() {
        switch (MinecraftServer.LOADER) {
            case "forge" -> net.minecraftforge.event.RegisterCommandsEvent.BUS.post(
                    new net.minecraftforge.event.RegisterCommandsEvent(dispatcher));
            case "neoforge" -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.RegisterCommandsEvent(dispatcher));
            // Fabric's callback gets null for the build context and always DEDICATED here, unlike
            // Fabric API, which passes the server's real context and command selection.
            default -> CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, CommandSelection.DEDICATED);
        }
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command line; a syntax error is answered to the source. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            // A leading slash is not stripped here, unlike Minecraft, which removes it before
            // parsing.
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) {
        return source -> source.hasPermission(level);
    }
}
