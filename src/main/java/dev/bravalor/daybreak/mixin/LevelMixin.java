package dev.bravalor.daybreak.mixin;

import dev.bravalor.daybreak.context.RegionalContext;
import dev.bravalor.daybreak.light.RegionalLight;
import dev.bravalor.daybreak.time.RegionalTime;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Holds the {@link RegionalContext}, the light cache and the regional state of a level,
 * and makes its sky-light queries position dependent.
 */
@Mixin(Level.class)
abstract class LevelMixin implements RegionalContext, RegionalLight.Holder, RegionalTime.Cached {

    @Unique private @Nullable Vec3 daybreak$context;
    /**
     * The thread that set the context. Only that thread sees it.
     */
    @Unique private @Nullable Thread daybreak$contextThread;

    /**
     * One cache per level, created with the level.
     */
    @Unique private final RegionalLight.Cache daybreak$lightCache = new RegionalLight.Cache();

    /**
     * Null until RegionalTime stores a state.
     */
    @Unique private RegionalTime.@Nullable State daybreak$regionalState;

    @Override
    public @Nullable Vec3 daybreak$context() {
        // Other threads always see null.
        return Thread.currentThread() == daybreak$contextThread ? daybreak$context : null;
    }

    @Override
    public void daybreak$setContext(@Nullable Vec3 pos) {
        daybreak$context = pos;
        // Clearing the context also drops the owning thread.
        daybreak$contextThread = pos == null ? null : Thread.currentThread();
    }

    @Override
    public RegionalLight.Cache daybreak$lightCache() {
        return daybreak$lightCache;
    }

    @Override
    public RegionalTime.@Nullable State daybreak$regionalState() {
        return daybreak$regionalState;
    }

    @Override
    public void daybreak$setRegionalState(RegionalTime.State state) {
        daybreak$regionalState = state;
    }

    /** Raw brightness using the sky darkening at the block's position. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        Level level = (Level) (Object) this;
        return level.getMaxLocalRawBrightness(pos,
                RegionalLight.skyDarken(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }

    /** Sky brightness using the sky darkening at the block's position. */
    public int getEffectiveSkyBrightness(BlockPos pos) {
        Level level = (Level) (Object) this;
        // Clamped at 0. For example, sky light 5 with darkening 11 gives 0 rather than -6.
        return Math.max(level.getBrightness(LightLayer.SKY, pos)
                - RegionalLight.skyDarken(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), 0);
    }

    /** Answers for the current context position when one is set on a regional level. */
    @Inject(method = "isBrightOutside", at = @At("HEAD"), cancellable = true)
    private void daybreak$brightHere(CallbackInfoReturnable<Boolean> cir) {
        Vec3 pos = daybreak$context(); // only while a handler is mid-flight, on its own thread
        Level level = (Level) (Object) this;
        // With no context, or on a non-regional level, the original isBrightOutside result stands.
        if (pos != null && RegionalTime.isRegional(level)) {
            cir.setReturnValue(RegionalLight.isBright(level, pos.x, pos.y, pos.z));
        }
    }
}
