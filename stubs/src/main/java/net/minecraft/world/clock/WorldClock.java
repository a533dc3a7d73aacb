// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.clock;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A clock definition; its running state lives in the {@link ClockManager}. */
public final class WorldClock {
    public static final Holder<WorldClock> OVERWORLD = new Holder<>(
            ResourceKey.create(Identifier.fromNamespaceAndPath("minecraft", "overworld")), new WorldClock());
}
