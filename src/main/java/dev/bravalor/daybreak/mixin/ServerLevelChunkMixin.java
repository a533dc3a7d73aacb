/*
 * Gives ServerLevel chunk ticking two nested layers of regional context: the whole tickChunk call
 * runs in the context of the chunk's centre column, and inside it each random block tick is
 * wrapped again in the context of the block being ticked. Both layers apply only to levels
 * RegionalTime reports as regional; elsewhere the calls pass straight through.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.bravalor.daybreak.context.RegionalContext;
import dev.bravalor.daybreak.time.RegionalTime;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ServerLevel.class)
abstract class ServerLevelChunkMixin {

    // Chunk ticks run in the context of the chunk's middle block at height 64.
    @WrapMethod(method = "tickChunk")
    private void daybreak$chunkContext(
            final LevelChunk chunk,
            final int randomTickSpeed,
            final Operation<Void> original) {
        // The mixin instance is the ServerLevel being ticked; the double cast exposes it.
        ServerLevel level = (ServerLevel) (Object) this;
        if (!RegionalTime.isRegional(level)) {
            original.call(chunk, randomTickSpeed);
            return;
        }
        // Example: chunk (2, -1) has middle block (40, -8), giving the point (40.5, 64.0, -7.5);
        // the 0.5 offsets aim at the block's centre, and the height is fixed rather than taken
        // from terrain.
        Vec3 middle = new Vec3(
                chunk.getPos().getMiddleBlockX() + 0.5,
                64.0,
                chunk.getPos().getMiddleBlockZ() + 0.5);
        RegionalContext.run(level, middle, () -> original.call(chunk, randomTickSpeed));
    }

    // Each random block tick runs in the context of the ticked block's own position.
    @WrapOperation(
            method = "tickChunk",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/block/state/BlockState;randomTick"
                            + "(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;"
                            + "Lnet/minecraft/util/RandomSource;)V"))
    private void daybreak$blockContext(
            final BlockState state,
            final ServerLevel level,
            final BlockPos pos,
            final RandomSource random,
            final Operation<Void> original) {
        // The level is checked again here because this wrapper is reached on its own for each
        // randomTick call inside tickChunk.
        if (!RegionalTime.isRegional(level)) {
            original.call(state, level, pos, random);
            return;
        }
        // This inner run happens while the chunk-wide context from daybreak$chunkContext is still
        // open, supplying the block's own position as a narrower context inside it.
        RegionalContext.run(level, pos, () -> original.call(state, level, pos, random));
    }
}
