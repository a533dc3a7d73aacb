/*
 * Computes the sky darkening for a position, using a per-position value only on regional levels.
 * On the server thread, results are memoised per level in a Cache keyed by the tick offset derived
 * from x. The whole cache is dropped whenever game time or the world clock changes, so a value is
 * reused only within one tick and one clock reading. Non-regional levels use the level's single
 * darkening value, and calls from other threads compute directly.
 */
package dev.bravalor.daybreak.light;

import dev.bravalor.daybreak.mc.Versioned;
import dev.bravalor.daybreak.time.RegionalTime;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class RegionalLight {

    private RegionalLight() {}

    public interface Holder {
        Cache daybreak$lightCache();
    }

    public static final class Cache {
        /**
         * The constructor sets the default return value to -1, which is how a miss is told apart
         * from a stored value.
         */
        private final Long2IntOpenHashMap byOffset = new Long2IntOpenHashMap();
        /**
         * Both stamps start at MIN_VALUE, so the first call sees a change and starts from an empty
         * map.
         */
        private long gameTime = Long.MIN_VALUE;
        private long clock = Long.MIN_VALUE;

        public Cache() {
            byOffset.defaultReturnValue(-1);
        }
    }

    public static int skyDarken(Level level, double x, double y, double z) {
        if (!RegionalTime.isRegional(level)) {
            return level.getSkyDarken();
        }
        ServerLevel serverLevel = (ServerLevel) level;
        // The cache has no locking, so calls off the server thread compute fresh and never touch
        // it.
        if (!serverLevel.getServer().isSameThread()) {
            return compute(level, x, y, z);
        }
        Cache cache = ((Holder) level).daybreak$lightCache();
        long gameTime = level.getGameTime();
        long clock = RegionalTime.worldClock(serverLevel);
        if (gameTime != cache.gameTime || clock != cache.clock) {
            int used = cache.byOffset.size();
            cache.byOffset.clear();
            // trim(used) shrinks the table to fit the number of entries the last tick needed, so
            // one busy tick does not keep a large table allocated.
            cache.byOffset.trim(used);
            cache.gameTime = gameTime;
            cache.clock = clock;
        }
        // Every x that maps to the same offset shares one entry, so each distinct offset is
        // computed at most once per tick and clock reading.
        long offset = RegionalTime.offsetTicks(x);
        int darken = cache.byOffset.get(offset);
        if (darken < 0) {
            darken = compute(level, x, y, z);
            cache.byOffset.put(offset, darken);
        }
        return darken;
    }

    private static int compute(Level level, double x, double y, double z) {
        return Versioned.skyDarkenAt(level, x, y, z);
    }

    public static boolean isBright(Level level, double x, double y, double z) {
        // Fixed-time dimensions are never bright; otherwise a darkening of 3 is bright and 4 is
        // not.
        return !level.dimensionType().hasFixedTime() && RegionalLight.skyDarken(level, x, y, z) < 4;
    }
}
