/*
 * Checks that entity and block ticks run inside a RegionalContext for their own x, so time reads
 * there see local time, while code outside any context sees the world clock. With world time 6000,
 * x = 0 is noon and x = 12000 midnight. The two positions are compared for villager schedules and
 * the sun angle, zombies burning and spawning, block values and random crop growth. Nested
 * contexts are also checked to restore the outer one on exit.
 */
package dev.bravalor.daybreak.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravalor.daybreak.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 9: world activity runs in the context of its position. World time 6000: noon at x = 0, midnight at 12000. */
class RegionalContextTest {
    private final MinecraftServer server = TestGame.server();
    private final ServerLevel level = server.overworld();

    /** A villager that notes the sun angle its tick sees. */
    static final class Watcher extends Villager {
        /**
         * NaN until the first tick, so a watcher that never ticked fails the angle checks.
         */
        float sun = Float.NaN;

        Watcher(ServerLevel level, double x) {
            super(level);
            setPos(x, 64, 0);
        }

        @Override
        public void tick() {
            super.tick();
            // Read after super.tick while still in the entity's tick, so it reflects the angle for
            // its own x.
            sun = level().dimensionType().timeOfDay(level().getDayTime());
        }
    }

    @Test
    void villagersAndTheSunFollowTheLocalTime() {
        level.setDayTime(6000);
        Watcher night = new Watcher(level, 12000);
        Watcher day = new Watcher(level, 0);
        level.addFreshEntity(night);
        level.addFreshEntity(day);
        TestGame.tick(server, 1);
        assertEquals(Activity.REST, night.getBrain().getActivity());
        // 6000 + 12000 = 18000, local midnight, angle 0.5; at x = 0 it is noon, angle 0.0.
        assertEquals(0.5F, night.sun, 0.001F);
        assertEquals(Activity.WORK, day.getBrain().getActivity());
        assertEquals(0.0F, day.sun, 0.001F);
        // Outside any context the world clock rules.
        assertNull(RegionalContext.activeLevel());
        assertEquals(0.0F, level.dimensionType().timeOfDay(level.getDayTime()), 0.001F);
        // Run outside any context, the schedule uses the world clock's noon, so the villager that
        // rested switches to work.
        night.getBrain().updateActivityFromSchedule(level.getDayTime(), 0);
        assertEquals(Activity.WORK, night.getBrain().getActivity());
    }

    @Test
    void nestedContextsUnwind() {
        // The inner nether run sees its own position; after it returns the outer level and
        // position are active again, and after both nothing is.
        RegionalContext.run(level, new Vec3(1, 2, 3), () -> {
            RegionalContext.run(server.getLevel(net.minecraft.world.level.Level.NETHER), new Vec3(4, 5, 6),
                    () -> assertEquals(4, RegionalContext.activePos().x));
            assertEquals(level, RegionalContext.activeLevel());
            assertEquals(1, RegionalContext.activePos().x);
        });
        assertNull(RegionalContext.activePos());
    }

    @Test
    void monstersDetectorsAndCropsFollowTheLocalTime() {
        level.setDayTime(6000);
        level.getChunk(new ChunkPos(0, 0));
        // Chunk x 750 covers block x 12000 to 12015, local midnight; both chunks are loaded so
        // they tick.
        level.getChunk(new ChunkPos(750, 0));
        Zombie noon = new Zombie(level);
        level.addFreshEntity(noon);
        TestGame.tick(server, 20);
        assertTrue(noon.isOnFire());
        Zombie spawned = (Zombie) level.getEntities().stream()
                .filter(entity -> entity instanceof Zombie && entity.getX() > 11000).findFirst().orElseThrow();
        // A zombie spawned in the night chunk is not burning; the count below shows nothing else
        // spawned at noon.
        assertFalse(spawned.isOnFire());
        assertEquals(1, level.getEntities().stream().filter(Zombie.class::isInstance).filter(e -> e.getX() < 100).count());
        // The same block reads 15 at noon and 0 at midnight.
        assertEquals(15, level.getBlockState(new BlockPos(8, 64, 8)).value());
        assertEquals(0, level.getBlockState(new BlockPos(12008, 64, 8)).value());

        // 8192 random ticks per section per tick make growth at x = 10 all but certain within one
        // tick, while the crop at local midnight stays at 0.
        server.getGameRules().set(GameRules.RULE_RANDOMTICKING, 4096 * 2);
        TestGame.tick(server, 1);
        assertTrue(level.getBlockState(new BlockPos(10, 64, 8)).value() > 0);
        assertEquals(0, level.getBlockState(new BlockPos(12010, 64, 8)).value());
    }
}
