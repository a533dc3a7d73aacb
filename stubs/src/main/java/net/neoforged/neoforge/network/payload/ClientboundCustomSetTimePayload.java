// Stand-in for NeoForge (not its code): only what Daybreak and the stand-in server use.
package net.neoforged.neoforge.network.payload;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** NeoForge's time update, which also carries the day's speed. */
public record ClientboundCustomSetTimePayload(long gameTime, long dayTime, boolean gameRule, float dayTimeFraction,
                                              float dayTimePerTick) implements CustomPacketPayload {
    public static final Type<ClientboundCustomSetTimePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("neoforge", "custom_time_packet"));
}
