package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.bravalor.daybreak.time.TimelineBuild;

import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Remembers for {@code TimelineBuild} which level is being composed.
 */
@Mixin(EnvironmentAttributeSystem.class)
abstract class EnvironmentAttributeSystemMixin {

    /**
     * Publishes the level while layers are composed, so TimelineMixin can see it when samplers are
     * created.
     */
    @WrapMethod(method = {"addDynamicLayers", "addDefaultLayers"})
    private static void daybreak$rememberLevel(EnvironmentAttributeSystem.Builder builder, Level level,
                                               Operation<Void> original) {
        Level previous = TimelineBuild.LEVEL.get();
        TimelineBuild.LEVEL.set(level);
        try {
            original.call(builder, level);
        } finally {
            // Restores the previous value rather than clearing it, so a nested build keeps the
            // outer level.
            TimelineBuild.LEVEL.set(previous);
        }
    }
}
