/*
 * Hooks the mod into Forge. On construction it initializes the shared core with the config
 * directory, then registers listeners that add the mod's commands and forward each post-tick
 * server event to the core.
 */
package dev.bravalor.daybreak.forge;

import dev.bravalor.daybreak.Daybreak;
import dev.bravalor.daybreak.command.DaybreakCommands;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Forge entry point.
 */
@Mod("daybreak")
public final class DaybreakForge {

    public DaybreakForge(FMLJavaModLoadingContext context) {
        Daybreak.init(FMLPaths.CONFIGDIR.get());
        Daybreak.installTestPart("dev.bravalor.daybreak.testharness.ForgeSleepProbe");
        RegisterCommandsEvent.BUS.addListener(event -> DaybreakCommands.register(event.getDispatcher()));
        // The Post phase hands the server to the core after that tick's own work.
        TickEvent.ServerTickEvent.Post.BUS.addListener(event -> Daybreak.onServerTickEnd(event.server()));
    }
}
