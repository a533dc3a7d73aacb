package dev.bravalor.daybreak.context;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Per-level position context. Level implements it through LevelMixin, so the casts to
 * RegionalContext here depend on that mixin being applied.
 */
public interface RegionalContext {

    /** The level whose context {@link #with} has set on this thread; null outside any. */
    ThreadLocal<Level> ACTIVE = new ThreadLocal<>();

    @Nullable Vec3 daybreak$context();

    void daybreak$setContext(@Nullable Vec3 pos);

    static RegionalContext of(Level level) {
        return (RegionalContext) level;
    }

    /** The position currently being handled on this level, or null when none is set on this thread. */
    static @Nullable Vec3 get(Level level) {
        return ((RegionalContext) level).daybreak$context();
    }

    /** The level whose context is set on the current thread, or null when there is none. */
    static @Nullable Level activeLevel() {
        return ACTIVE.get();
    }

    /** The position of the current thread's context, or null when there is none. */
    static @Nullable Vec3 activePos() {
        Level level = ACTIVE.get();
        return level == null ? null : get(level);
    }

    /**
     * Runs the action with pos as context and restores the previous context afterwards, so nested
     * calls unwind correctly. Context is only set on the server thread of a ServerLevel; anywhere
     * else the action runs without it.
     */
    static <T> T with(Level level, Vec3 pos, Supplier<T> action) {
        if (level instanceof ServerLevel serverLevel && serverLevel.getServer().isSameThread()) {
            RegionalContext context = (RegionalContext) level;
            Vec3 previous = context.daybreak$context();
            Level previousLevel = ACTIVE.get();
            context.daybreak$setContext(pos);
            ACTIVE.set(level);
            try {
                return action.get();
            } finally {
                // Restores even if the action throws. A null previous value also clears the owning
                // thread.
                context.daybreak$setContext(previous);
                ACTIVE.set(previousLevel);
            }
        }
        return action.get();
    }

    static void run(Level level, Vec3 pos, Runnable action) {
        with(level, pos, () -> {
            action.run();
            // A Supplier needs a return value, so null is returned and ignored.
            return null;
        });
    }

    static void run(Level level, BlockPos pos, Runnable action) {
        // Uses the block centre, e.g. (3, 64, -2) becomes (3.5, 64.5, -1.5).
        run(level, Vec3.atCenterOf(pos), action);
    }
}
