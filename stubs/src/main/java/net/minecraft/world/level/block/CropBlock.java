// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Grows on random ticks while the sun is up; when ripe it sheds its wheat and starts again. */
public class CropBlock extends Block {
    public static final int MAX_AGE = 7;

    @Override
    public boolean isRandomlyTicking(BlockState state) {
        return true;
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.value() >= MAX_AGE) {
            popResource(level, pos, new ItemStack("wheat", 1));
            level.setBlock(pos, state.withValue(0));
        } else if (level.isBrightOutside()) {
            level.setBlock(pos, state.withValue(state.value() + 1));
        }
    }
}
