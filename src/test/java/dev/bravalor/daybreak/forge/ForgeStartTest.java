package dev.bravalor.daybreak.forge;

import dev.bravalor.daybreak.TestGame;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 10 on Forge: the @Mod class starts the mod, the tick and the sleep hook are joined. */
class ForgeStartTest {

    @Test
    void startsAndSkipsToTheSleepersMorning() {
        TestGame.checkStart();
    }
}
