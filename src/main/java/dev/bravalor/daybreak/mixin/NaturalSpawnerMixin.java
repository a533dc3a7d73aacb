/*
 * Wraps natural mob spawning for one chunk so it runs with a single fixed point in that chunk as
 * RegionalContext; everything in that call reading the context sees the same position.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.bravalor.daybreak.context.RegionalContext;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Natural spawning in a chunk runs with the chunk's middle as context.
 */
@Mixin(NaturalSpawner.class)
abstract class NaturalSpawnerMixin {

    @WrapMethod(method = "spawnForChunk")
    private static void daybreak$chunkContext(ServerLevel level, LevelChunk chunk, NaturalSpawner.SpawnState state,
                                              List<MobCategory> categories, Operation<Void> original) {
        // The middle block plus 0.5 is the centre of that column, with y fixed at 64 rather than
        // taken from the chunk; chunk 0,0 gives (8.5, 64, 8.5).
        Vec3 middle = new Vec3(chunk.getPos().getMiddleBlockX() + 0.5, 64, chunk.getPos().getMiddleBlockZ() + 0.5);
        RegionalContext.run(level, middle, () -> original.call(level, chunk, state, categories));
    }
}
