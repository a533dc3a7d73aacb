/*
 * Wraps Block.popResource so that, on a server level, the item drop runs with the block's centre
 * as RegionalContext. Position-aware code reached during the drop then sees where the block was.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.bravalor.daybreak.context.RegionalContext;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Block drops on a server level run with the dropping block's position as context.
 */
@Mixin(Block.class)
abstract class BlockMixin {

    @WrapMethod(method = "popResource(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/item/ItemStack;)V")
    private static void daybreak$dropContext(Level level, BlockPos pos, ItemStack stack, Operation<Void> original) {
        // Client levels call the original directly; with() would skip setting context there
        // anyway, since it only does so for a ServerLevel on the server thread.
        if (level instanceof ServerLevel) {
            RegionalContext.run(level, pos, () -> original.call(level, pos, stack));
        } else {
            original.call(level, pos, stack);
        }
    }
}
