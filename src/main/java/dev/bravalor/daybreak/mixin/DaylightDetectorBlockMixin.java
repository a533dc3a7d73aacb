/*
 * Wraps the daylight detector's signal update so that, in levels RegionalTime marks as regional,
 * the vanilla update runs inside a RegionalContext keyed to the detector's own level and block
 * position, while other levels take the vanilla path unchanged.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.bravalor.daybreak.context.RegionalContext;
import dev.bravalor.daybreak.time.RegionalTime;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DaylightDetectorBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

// Daylight detectors in a regional level update their signal in the context of
// their own position.
@Mixin(DaylightDetectorBlock.class)
abstract class DaylightDetectorBlockMixin {

    @WrapMethod(method = "updateSignalStrength")
    private static void daybreak$detectorContext(
            final BlockState state,
            final Level level,
            final BlockPos pos,
            final Operation<Void> original) {
        if (!RegionalTime.isRegional(level)) {
            // original.call invokes the unmodified signal update with the same arguments.
            original.call(state, level, pos);
            return;
        }
        // Calling original inside the lambda, not after run returns, is what places the vanilla
        // update within the context built from level and pos.
        RegionalContext.run(level, pos, () -> original.call(state, level, pos));
    }
}
