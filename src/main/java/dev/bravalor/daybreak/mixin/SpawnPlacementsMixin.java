/*
 * Wraps the spawn rule check so that, for regional levels, it runs inside a RegionalContext
 * centred on the candidate block and its boolean verdict is passed back unchanged; non-regional
 * levels get the vanilla check directly.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.bravalor.daybreak.context.RegionalContext;
import dev.bravalor.daybreak.time.RegionalTime;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;

// Spawn rules in a regional level are checked in the context of the spawn position.
@Mixin(SpawnPlacements.class)
abstract class SpawnPlacementsMixin {

    @WrapMethod(method = "checkSpawnRules")
    private static boolean daybreak$spawnContext(
            final EntityType<?> type,
            final ServerLevelAccessor accessor,
            final MobSpawnType reason,
            final BlockPos pos,
            final RandomSource random,
            final Operation<Boolean> original) {
        // The accessor need not be the level itself, so the underlying ServerLevel is fetched for
        // both the regional test and the context.
        ServerLevel level = accessor.getLevel();
        if (!RegionalTime.isRegional(level)) {
            return original.call(type, accessor, reason, pos, random);
        }
        // with is used instead of run because the check returns a value; Vec3.atCenterOf turns
        // block (10, 70, -3) into (10.5, 70.5, -2.5).
        return RegionalContext.with(level, Vec3.atCenterOf(pos),
                () -> original.call(type, accessor, reason, pos, random));
    }
}
