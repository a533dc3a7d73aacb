// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.chunk.LevelChunk;

public final class NaturalSpawner {
    private NaturalSpawner() {}

    /** Mobs per category and chunk at the start of a tick. */
    public record SpawnState(Map<ChunkPos, Integer> monsters) {}

    public static SpawnState createState(ServerLevel level) {
        Map<ChunkPos, Integer> monsters = new HashMap<>();
        for (Entity entity : level.getEntities()) {
            if (entity.getType().category() == MobCategory.MONSTER) {
                monsters.merge(entity.chunkPosition(), 1, Integer::sum);
            }
        }
        return new SpawnState(monsters);
    }

    /** Tries one spawn per category in the chunk's middle, while the chunk is under its cap. */
    public static void spawnForChunk(ServerLevel level, LevelChunk chunk, SpawnState state, List<MobCategory> categories) {
        for (MobCategory category : categories) {
            if (state.monsters().getOrDefault(chunk.getPos(), 0) >= category.perChunk()) {
                continue;
            }
            BlockPos pos = new BlockPos(chunk.getPos().getMiddleBlockX(), 64, chunk.getPos().getMiddleBlockZ() + 4);
            if (SpawnPlacements.checkSpawnRules(EntityType.ZOMBIE, level, MobSpawnType.NATURAL, pos, level.getRandom())) {
                Zombie zombie = new Zombie(level);
                zombie.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                level.addFreshEntity(zombie);
                state.monsters().merge(chunk.getPos(), 1, Integer::sum);
            }
        }
    }
}
