// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.PacketProcessor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraftforge.event.TickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The server: its levels, players and clocks, ticked one step at a time by {@link #tickServer}. */
public class MinecraftServer implements CommandSource {
    /** The mod loader this game runs under, as the launch agent set it; each loader hooks the game its own way. */
    public static final String LOADER = System.getProperty("standin.loader", "fabric");

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ClockManager clockManager = new ClockManager();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final PacketProcessor packetProcessor = new PacketProcessor();
    private final Thread serverThread = Thread.currentThread();
    private final Commands commands;
    private int tickCount;

    public MinecraftServer() {
        // Only the overworld and the Nether exist here; Minecraft also creates the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, DimensionType.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, DimensionType.NETHER));
        commands = new Commands();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ClockManager clockManager() {
        return clockManager;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public PacketProcessor packetProcessor() {
        return packetProcessor;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public void tickServer() {
        tickCount++;
        packetProcessor.processQueuedPackets();
        if (gameRules.getBoolean(GameRules.RULE_DAYLIGHT)) {
            clockManager.tick();
        }
        levels.values().forEach(ServerLevel::tick);
        if (tickCount % 20 == 0) {
            for (ServerPlayer player : playerList.getPlayers()) {
                player.connection.send(new ClientboundSetTimePacket(tickCount,
                        Map.of(WorldClock.OVERWORLD, clockManager.getInstance(WorldClock.OVERWORLD).packNetworkState(this))));
            }
        }
        switch (LOADER) {
            case "forge" -> TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(this));
            case "neoforge" -> NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
            default -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        }
    }

    /** The console: an operator at the world spawn. */
    public CommandSourceStack createCommandSourceStack() {
        // The console sits at a fixed (0, 64, 0) here, unlike Minecraft, which places it at the
        // overworld spawn point.
        return new CommandSourceStack(this, new Vec3(0, 64, 0), overworld(), 4, this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Printed to standard output here; Minecraft writes console messages through its logger.
        System.out.println(message.getString());
    }
}
