// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** A block with its one property value (a crop's age, a detector's power). */
public record BlockState(Block getBlock, int value) {

    public BlockState withValue(int value) {
        return new BlockState(getBlock, value);
    }

    public boolean isRandomlyTicking() {
        return getBlock.isRandomlyTicking(this);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        getBlock.randomTick(this, level, pos, random);
    }

    public void useWithoutItem(Level level, Player player, BlockPos pos) {
        getBlock.useWithoutItem(this, level, player, pos);
    }
}
