// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.Unit;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayer extends Player implements CommandSource {
    public final ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private final String name;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.server = server;
        this.name = name;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public ServerLevel serverLevel() {
        return level();
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    /** The per-tick player update, run from the player's connection. */
    public void doTick() {
        if (isSleeping() && level().isBrightOutside()) {
            stopSleepInBed();
        }
    }

    public Either<BedSleepingProblem, Unit> startSleepInBed(AbstractBedBlock bedBlock, BlockState bedBlockState,
                                                           BedRule rule, BlockPos pos) {
        // Only the bed rule is checked here; Minecraft also refuses a bed that is too far,
        // obstructed or has monsters nearby.
        if (!rule.canSleep(level())) {
            return Either.left(BedSleepingProblem.NOT_POSSIBLE_NOW);
        }
        setPos(pos.getX() + 0.5, pos.getY() + 0.5625, pos.getZ() + 0.5);
        setSleeping(true);
        System.out.println("[game] " + name + " sleeps in a bed at " + position());
        return Either.right(Unit.INSTANCE);
    }

    public void sendOverlayMessage(Component message) {
        connection.send(new ClientboundSystemChatPacket(message, true));
    }

    @Override
    public void sendSystemMessage(Component message) {
        connection.send(new ClientboundSystemChatPacket(message, false));
    }

    public CommandSourceStack createCommandSourceStack() {
        // Any operator gets level 4 here; Minecraft uses the permission level set for that
        // operator.
        return new CommandSourceStack(this, position(), level(), server.getPlayerList().isOp(name) ? 4 : 0, server, this);
    }
}
