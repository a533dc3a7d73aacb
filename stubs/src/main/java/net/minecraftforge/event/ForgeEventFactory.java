// Stand-in for Forge (not its code): only what Daybreak and the stand-in server use.
package net.minecraftforge.event;

import net.minecraft.server.level.ServerLevel;

public final class ForgeEventFactory {
    private ForgeEventFactory() {}

    /** The time a sleep skip moves to; other mods could change it, none do in the stand-in. */
    public static long onSleepFinished(ServerLevel level, long newTime, long minTime) {
        return newTime;
    }
}
