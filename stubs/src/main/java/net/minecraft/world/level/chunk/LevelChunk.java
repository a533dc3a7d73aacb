// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The blocks set in one 16 x 16 column (all else is air) and its ticking block entities. */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<BoundTickingBlockEntity> tickers = new ArrayList<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlockState(BlockPos pos, BlockState state) {
        // Unlike Minecraft, which swaps block entities whenever the block changes, this stub
        // creates one only when the position held nothing before, and never removes one.
        boolean placed = blocks.put(pos, state) == null;
        BlockEntity blockEntity = placed ? state.getBlock().newBlockEntity(pos, state) : null;
        if (blockEntity != null) {
            blockEntity.setLevel(level);
            tickers.add(new BoundTickingBlockEntity(blockEntity));
        }
    }

    public void tickBlockEntities() {
        tickers.forEach(BoundTickingBlockEntity::tick);
    }

    static final class BoundTickingBlockEntity {
        private final BlockEntity blockEntity;

        BoundTickingBlockEntity(BlockEntity blockEntity) {
            this.blockEntity = blockEntity;
        }

        public void tick() {
            blockEntity.tick();
        }
    }
}
