/*
 * Wraps per-entity ticking on a server level so each entity, and each passenger ticked through its
 * vehicle, runs with its own position as RegionalContext.
 */
package dev.bravalor.daybreak.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.bravalor.daybreak.context.RegionalContext;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Entity and passenger ticks run with the ticked entity's position as context.
 */
@Mixin(ServerLevel.class)
abstract class ServerLevelMixin {

    @WrapMethod(method = "tickNonPassenger")
    private void daybreak$entityContext(Entity entity, Operation<Void> original) {
        RegionalContext.run((ServerLevel) (Object) this, entity.position(), () -> original.call(entity));
    }

    @WrapMethod(method = "tickPassenger")
    private void daybreak$passengerContext(Entity vehicle, Entity entity, Operation<Void> original) {
        // Uses the passenger's position, not the vehicle's; with() restores the vehicle's context
        // once the passenger's tick returns.
        RegionalContext.run((ServerLevel) (Object) this, entity.position(), () -> original.call(vehicle, entity));
    }
}
