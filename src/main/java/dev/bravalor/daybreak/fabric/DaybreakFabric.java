/*
 * Fabric entry point that starts the mod with the loader's config directory, then hooks two server
 * events: command registration, which adds the mod's commands, and the end of every server tick.
 */
package dev.bravalor.daybreak.fabric;

import dev.bravalor.daybreak.Daybreak;
import dev.bravalor.daybreak.command.DaybreakCommands;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class DaybreakFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Runs before the two registrations below; their callbacks only fire later, when the
        // server builds its dispatcher and when it ticks.
        Daybreak.init(FabricLoader.getInstance().getConfigDir());
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                DaybreakCommands.register(dispatcher));
        ServerTickEvents.END_SERVER_TICK.register(Daybreak::onServerTickEnd);
    }
}
