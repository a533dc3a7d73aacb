// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * broadcastToOps is ignored here; Minecraft can also relay the message to other operators.
 */
public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final @Nullable ServerPlayer player;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel,
                              MinecraftServer server, @Nullable ServerPlayer player) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.player = player;
    }

    public Vec3 getPosition() {
        return position;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public @Nullable ServerPlayer getPlayer() {
        return player;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        source.sendSystemMessage(message.get());
    }

    /**
     * Prefixed "Error: " here; Minecraft colours the message red instead.
     */
    public void sendFailure(Component message) {
        source.sendSystemMessage(Component.literal("Error: " + message.getString()));
    }
}
