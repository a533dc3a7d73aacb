/*
 * Two hooks into the environment attribute system. While a level's default or dynamic layers are
 * added, that level is published in TimelineBuild.LEVEL, so TimelineMixin, running inside that
 * build, can tell which level a new track sampler belongs to. When an attribute value is read at a
 * position, time-based samplers flagged regional are sampled at that position's x instead of at
 * the shared clock time.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.bravalor.daybreak.time.RegionalTrack;
import dev.bravalor.daybreak.time.TimelineBuild;

import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.timeline.AttributeTrackSampler;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Remembers for {@code TimelineBuild} which level is being composed, and samples regional tracks
 * at the position read.
 */
@Mixin(EnvironmentAttributeSystem.class)
abstract class EnvironmentAttributeSystemMixin {

    @WrapMethod(method = {"addDynamicLayers", "addDefaultLayers"})
    private static void daybreak$rememberLevel(EnvironmentAttributeSystem.Builder builder, Level level,
                                               Operation<Void> original) {
        // The previous value is restored in finally rather than cleared, so nested builds and
        // exceptions both leave the outer level in place.
        Level previous = TimelineBuild.LEVEL.get();
        TimelineBuild.LEVEL.set(level);
        try {
            original.call(builder, level);
        } finally {
            TimelineBuild.LEVEL.set(previous);
        }
    }

    /**
     * A regional track read for a position gives the value at that position's solar time; reads
     * without a position and other tracks stay as they are.
     */
    @WrapOperation(
            method = "getValue(Lnet/minecraft/world/attribute/EnvironmentAttribute;Lnet/minecraft/world/phys/Vec3;)Ljava/lang/Object;",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/timeline/AttributeTrackSampler;applyTimeBased(Ljava/lang/Object;)Ljava/lang/Object;"))
    private Object daybreak$sampleAtPosition(AttributeTrackSampler<?, ?> sampler, Object value,
                                             Operation<Object> original,
                                             @Local(argsOnly = true) @Nullable Vec3 position) {
        // AttributeTrackSamplerMixin makes every AttributeTrackSampler implement RegionalTrack, so
        // this cast through Object holds for any sampler.
        RegionalTrack track = (RegionalTrack) (Object) sampler;
        // sampleAt takes only x, so y and z of the read position never change a regional track's
        // value.
        if (position != null && track.daybreak$isRegional()) {
            return track.daybreak$sampleAt(value, position.x);
        }
        return original.call(sampler, value);
    }
}
