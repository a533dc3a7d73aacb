package dev.bravalor.daybreak.time;

import net.minecraft.world.level.Level;

/**
 * The level a timeline is being built for, held per thread.
 */
public final class TimelineBuild {

    /**
     * Each thread sees only its own value, which stays null until set on that thread.
     */
    public static final ThreadLocal<Level> LEVEL = new ThreadLocal<>();

    private TimelineBuild() {}
}
