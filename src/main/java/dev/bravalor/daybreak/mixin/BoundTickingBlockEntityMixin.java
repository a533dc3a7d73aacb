/*
 * Wraps each ticking block entity's tick so that, on a server level, it runs with the centre of
 * the block entity's block as RegionalContext for any position-aware code it reaches.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.bravalor.daybreak.context.RegionalContext;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Block entity ticks on a server level run with the block entity's position as context.
 */
@Mixin(targets = "net.minecraft.world.level.chunk.LevelChunk$BoundTickingBlockEntity")
abstract class BoundTickingBlockEntityMixin {

    @Shadow @Final private BlockEntity blockEntity;

    @WrapMethod(method = "tick")
    private void daybreak$blockEntityContext(Operation<Void> original) {
        // The instanceof test also rejects a null level, so a block entity without a server level
        // gets the plain tick.
        if (blockEntity.getLevel() instanceof ServerLevel level) {
            RegionalContext.run(level, Vec3.atCenterOf(blockEntity.getBlockPos()), () -> original.call());
        } else {
            original.call();
        }
    }
}
