/*
 * Sends real sleeps through bed placement and use-item packets on the overworld with seasonal day
 * length off. It checks a refusal while one player is in daytime, the skip to the latest sleeper's
 * morning once all are in night, and the cooldown right after a skip.
 */
package dev.bravalor.daybreak.sleep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravalor.daybreak.TestGame;
import dev.bravalor.daybreak.api.DaybreakApi;

import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 10 on the loader the tests run on: the regional sleep skip. */
public class SleepRulesTest {
    private final MinecraftServer server = TestGame.server(config -> config.seasonalDayLength = false);
    private final ServerLevel level = server.overworld();

    /**
     * Puts a bed at each player's feet and queues a use packet on it; the single tick then handles
     * the packets and the sleep check together.
     */
    public static void sleep(MinecraftServer server, ServerPlayer... players) {
        for (ServerPlayer player : players) {
            player.level().setBlock(player.blockPosition(), Blocks.BED.defaultBlockState());
            server.packetProcessor().scheduleIfPossible(player.connection,
                    new ServerboundUseItemOnPacket(player.blockPosition()));
        }
        TestGame.tick(server, 1);
    }

    @Test
    void skipsToTheLatestSleepersMorningOnlyWhenAllAreInNight() {
        // At 50%, two of the three players are enough for vanilla to attempt the skip, leaving the
        // refusal to SleepRules.
        server.getGameRules().set(GameRules.RULE_PLAYERS_SLEEPING_PERCENTAGE, 50);
        level.setDayTime(1000);
        ServerPlayer early = TestGame.join(server, "Early", 12000);
        ServerPlayer late = TestGame.join(server, "Late", 18000);
        ServerPlayer awake = TestGame.join(server, "Awake", 0);

        sleep(server, early, late);
        // At world 1000, Early reads 13000 and Late 19000, but Awake at x = 0 is in daytime, so
        // only the tick moves the clock.
        assertEquals(1001, level.getDayTime());
        assertTrue(early.connection.client.messages.contains("The night is not skipped: it is not night where Awake is"));

        // At x = 15000 Awake is in night, so the skip happens. Early, at 13001, has the longer
        // wait to morning, so the skip lands on Early's morning and leaves Late around 6000.
        awake.setPos(15000, 64, 0);
        sleep(server, early, late);
        assertEquals(0, DaybreakApi.localTimeOfDay(level, early.getX()));
        assertEquals(6000, DaybreakApi.localTimeOfDay(level, late.getX()), 2);

        level.setDayTime(27000);
        sleep(server, early, late);
        // 27000 is still within the cooldown after that skip, so the clock only advances by the
        // one tick.
        assertEquals(27001, level.getDayTime());
        assertTrue(late.connection.client.messages.contains("The night is not skipped: the last night was skipped too recently"));
    }
}
