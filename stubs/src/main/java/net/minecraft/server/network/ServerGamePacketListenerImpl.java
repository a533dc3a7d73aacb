// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.clock.ClockNetworkState;
import net.minecraft.world.clock.WorldClock;

import net.neoforged.neoforge.network.payload.ClientboundCustomSetTimePayload;

/** A player's connection. Its far end, {@link Client}, keeps what the player's game was told. */
public class ServerGamePacketListenerImpl implements PacketListener {
    public final ServerPlayer player;
    public final Client client = new Client();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Hands the packet straight to the in-process Client instead of writing it to a network
     * connection as the game does.
     */
    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        ((Packet<ClientGamePacketListener>) packet).handle(client);
    }

    /** NeoForge clients take NeoForge's channels. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        // The payload type is ignored, so every channel counts as present on NeoForge, whereas
        // NeoForge checks what the connection negotiated.
        return MinecraftServer.LOADER.equals("neoforge");
    }

    public void tick() {
        player.doTick();
    }

    public void handleUseItemOn(ServerboundUseItemOnPacket packet) {
        // Unlike the game, there are no reach or distance checks and no held-item use; the block's
        // use runs directly.
        player.level().getBlockState(packet.pos()).useWithoutItem(player.level(), player, packet.pos());
    }

    /** The player's game: its sky clock runs on from the last time update, messages are printed. */
    public final class Client implements ClientGamePacketListener {
        private long clock;
        private float partialTick;
        private float rate;
        private long gameTime;
        public final List<String> messages = new ArrayList<>();

        /** The sky clock the game shows now. */
        public long clock() {
            return clock + (long) Math.floor(partialTick + (double) rate * (player.level().getGameTime() - gameTime));
        }

        @Override
        public void handleSetTime(ClientboundSetTimePacket packet) {
            ClockNetworkState state = packet.clockUpdates().get(WorldClock.OVERWORLD);
            if (state != null) {
                show(state.totalTicks(), state.partialTick(), state.rate(), packet.gameTime());
            }
        }

        @Override
        public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
            if (packet.payload() instanceof ClientboundCustomSetTimePayload time) {
                show(time.dayTime(), time.dayTimeFraction(), time.gameRule() ? time.dayTimePerTick() : 0.0F, time.gameTime());
                System.out.println("[" + name() + "] NeoForge time payload: sky clock " + time.dayTime());
            }
        }

        @Override
        public void handleSystemChat(ClientboundSystemChatPacket packet) {
            messages.add(packet.content().getString());
            System.out.println("[" + name() + "] " + (packet.overlay() ? "overlay" : "chat") + ": "
                    + packet.content().getString());
        }

        private void show(long clock, float partialTick, float rate, long gameTime) {
            this.clock = clock;
            this.partialTick = partialTick;
            this.rate = rate;
            this.gameTime = gameTime;
        }

        private String name() {
            return player.getName().getString();
        }
    }
}
