/*
 * Wraps ServerPlayer.startSleepInBed so the sleep attempt runs with the bed's centre as
 * RegionalContext instead of the player's position; checks made during it that read the context
 * then see where the bed is.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.datafixers.util.Either;

import dev.bravalor.daybreak.context.RegionalContext;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;

/** Sleeping in a bed is evaluated with the bed's position as context. */
@Mixin(ServerPlayer.class)
abstract class ServerPlayerBedMixin {

    @WrapMethod(method = "startSleepInBed")
    private Either<Player.BedSleepingProblem, Unit> daybreak$bedContext(
            AbstractBedBlock bedBlock, BlockState bedBlockState, BedRule rule, BlockPos pos,
            Operation<Either<Player.BedSleepingProblem, Unit>> original) {
        // with() is used rather than run() because the sleep result has to be returned; on another
        // thread, or for a non-server level, it just calls the original.
        return RegionalContext.with(((ServerPlayer) (Object) this).level(), Vec3.atCenterOf(pos),
                () -> original.call(bedBlock, bedBlockState, rule, pos));
    }
}
