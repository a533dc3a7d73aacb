// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractBedBlock extends Block {

    @Override
    public void useWithoutItem(BlockState state, Level level, Player player, BlockPos pos) {
        // Unlike the game, there is no occupancy, bed-part or explosion handling; just the sleep
        // attempt.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.startSleepInBed(this, state, level.environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, pos), pos)
                    .ifLeft(problem -> serverPlayer.sendOverlayMessage(problem.getMessage()));
        }
    }
}
