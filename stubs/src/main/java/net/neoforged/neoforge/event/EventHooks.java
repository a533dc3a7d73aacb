// Stand-in for NeoForge (not its code): only what Daybreak and the stand-in server use.
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerLevel;

public final class EventHooks {
    private EventHooks() {}

    /** The time a sleep skip moves to; other mods could change it, none do in the stand-in. */
    public static long onSleepFinished(ServerLevel level, long newTime, long minTime) {
        return newTime;
    }
}
