// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.DaylightDetectorBlock;

/** Updates its detector every 20 ticks. */
public class DaylightDetectorBlockEntity extends BlockEntity {

    public DaylightDetectorBlockEntity(BlockPos pos) {
        super(pos);
    }

    @Override
    public void tick() {
        if (getLevel() instanceof ServerLevel level && level.getGameTime() % 20L == 0L) {
            DaylightDetectorBlock.updateSignalStrength(level.getBlockState(getBlockPos()), level, getBlockPos());
        }
    }
}
