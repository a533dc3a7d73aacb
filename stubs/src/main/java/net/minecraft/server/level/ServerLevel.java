// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

import net.minecraftforge.event.ForgeEventFactory;
import net.neoforged.neoforge.event.EventHooks;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final RandomSource random;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType);
        this.server = server;
        // Seeded from the dimension's identifier here, so every run repeats; Minecraft's level
        // random is unseeded.
        this.random = RandomSource.create(dimension.identifier().hashCode());
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public ClockManager clockManager() {
        return server.clockManager();
    }

    @Override
    public long getGameTime() {
        // Game time here is the server's tick count, unlike Minecraft, where each level keeps it
        // in its saved level data.
        return server.getTickCount();
    }

    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public RandomSource getRandom() {
        return random;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void setDayTime(long time) {
        clockManager().getInstance(dimensionType().defaultClock().orElse(WorldClock.OVERWORLD)).setTotalTicks(time);
    }

    public void addFreshEntity(Entity entity) {
        getChunk(entity.chunkPosition());
        entities.add(entity);
    }

    public void addPlayer(ServerPlayer player) {
        getChunk(player.chunkPosition());
        players.add(player);
    }

    /** The chunk, generated on first use: in the overworld a daylight detector, a crop and a villager. */
    public LevelChunk getChunk(ChunkPos pos) {
        LevelChunk chunk = chunks.get(pos);
        if (chunk == null) {
            chunk = new LevelChunk(this, pos);
            chunks.put(pos, chunk);
            if (dimension() == OVERWORLD) {
                BlockPos middle = new BlockPos(pos.getMiddleBlockX(), 64, pos.getMiddleBlockZ());
                chunk.setBlockState(middle, Blocks.DAYLIGHT_DETECTOR.defaultBlockState());
                chunk.setBlockState(middle.offset(2, 0, 0), Blocks.WHEAT.defaultBlockState());
                Villager villager = new Villager(this);
                villager.setPos(middle.getX() + 0.5, 64, middle.getZ() - 3.5);
                entities.add(villager);
            }
        }
        return chunk;
    }

    public BlockState getBlockState(BlockPos pos) {
        return getChunk(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4)).getBlockState(pos);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        getChunk(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4)).setBlockState(pos, state);
    }

    public void tick() {
        long sleeping = players.stream().filter(ServerPlayer::isSleeping).count();
        int percentage = getGameRules().getInt(GameRules.RULE_PLAYERS_SLEEPING_PERCENTAGE);
        // Night is skipped as soon as enough players lie down here; Minecraft waits until they
        // have slept for 100 ticks.
        if (sleeping > 0 && sleeping * 100 >= (long) percentage * players.size()) {
            long morning = getDayTime() + 24000L - Math.floorMod(getDayTime(), 24000L);
            setDayTime(switch (MinecraftServer.LOADER) {
                case "forge" -> ForgeEventFactory.onSleepFinished(this, morning, getDayTime());
                case "neoforge" -> EventHooks.onSleepFinished(this, morning, getDayTime());
                default -> morning;
            });
            players.forEach(ServerPlayer::stopSleepInBed);
        }
        int randomTickSpeed = getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        for (LevelChunk chunk : List.copyOf(chunks.values())) {
            tickChunk(chunk, randomTickSpeed);
        }
        List.copyOf(entities).forEach(this::tickNonPassenger);
        List.copyOf(players).forEach(player -> player.connection.tick());
        List.copyOf(chunks.values()).forEach(LevelChunk::tickBlockEntities);
    }

    /** Natural spawns, then random ticks at {@code randomTickSpeed} spots of the chunk's section at y 64. */
    public void tickChunk(LevelChunk chunk, int randomTickSpeed) {
        NaturalSpawner.spawnForChunk(this, chunk, NaturalSpawner.createState(this), List.of(MobCategory.MONSTER));
        // Minecraft draws randomTickSpeed positions in every non-empty section of the chunk, not
        // in one section only.
        for (int i = 0; i < randomTickSpeed; i++) {
            BlockPos pos = new BlockPos(chunk.getPos().getMinBlockX() + random.nextInt(16), 64 + random.nextInt(16),
                    chunk.getPos().getMinBlockZ() + random.nextInt(16));
            BlockState state = chunk.getBlockState(pos);
            if (state.isRandomlyTicking()) {
                state.randomTick(this, pos, random);
            }
        }
    }

    public void tickNonPassenger(Entity entity) {
        entity.tick();
        for (Entity passenger : entity.getPassengers()) {
            tickPassenger(entity, passenger);
        }
    }

    public void tickPassenger(Entity vehicle, Entity passenger) {
        // Passengers sit exactly one block above the vehicle and run a normal tick here; Minecraft
        // places them by the vehicle's rider offset and calls rideTick.
        passenger.setPos(vehicle.getX(), vehicle.position().y + 1, vehicle.position().z);
        passenger.tick();
    }
}
