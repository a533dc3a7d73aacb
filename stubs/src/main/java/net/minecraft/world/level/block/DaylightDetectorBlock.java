// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DaylightDetectorBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Its power follows the sky brightness at its block, weighted by the sun's height. */
public class DaylightDetectorBlock extends Block {

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DaylightDetectorBlockEntity(pos);
    }

    public static void updateSignalStrength(BlockState state, Level level, BlockPos pos) {
        int power = level.getEffectiveSkyBrightness(pos);
        float angle = level.getSunAngle();
        float target = angle < (float) Math.PI ? 0.0F : (float) (Math.PI * 2);
        angle += (target - angle) * 0.2F;
        power = Mth.clamp(Math.round(power * Mth.cos(angle)), 0, 15);
        if (state.value() != power && level instanceof ServerLevel serverLevel) {
            serverLevel.setBlock(pos, state.withValue(power));
            System.out.println("[game] daylight detector at " + pos.getX() + " " + pos.getY() + " " + pos.getZ()
                    + ": signal " + power);
        }
    }
}
