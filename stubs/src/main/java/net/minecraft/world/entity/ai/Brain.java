// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.entity.ai;

import net.minecraft.world.entity.schedule.Activity;

/** A villager's schedule: work by day, rest at night. */
public final class Brain {
    private Activity activity = Activity.IDLE;

    public Activity getActivity() {
        return activity;
    }

    public void updateActivityFromSchedule(long dayTime, long gameTime) {
        activity = Math.floorMod(dayTime, 24000L) < 12000L ? Activity.WORK : Activity.REST;
    }
}
