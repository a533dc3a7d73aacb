/*
 * Tests DaybreakConfig's file handling in a temporary directory. A missing file is written with
 * comments and defaults. parse puts defaults in place of rejected values, keeps accepted ones and
 * records a problem per rejection. A file that fails to parse leaves defaults in force and stays
 * untouched, and reload changes values but not the active dimensions. restore puts a fresh default
 * config back after each test so later tests don't inherit edits.
 */
package dev.bravalor.daybreak.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: config/daybreak.json. */
class DaybreakConfigTest {

    @TempDir
    Path dir;

    @AfterEach
    void restore() {
        DaybreakConfig.set(new DaybreakConfig());
    }

    @Test
    void missingFileIsCreatedWithComments() throws Exception {
        DaybreakConfig.load(dir);
        String text = Files.readString(dir.resolve("daybreak.json"));
        assertTrue(text.contains("// How many blocks east or west make one full day of difference."));
        assertTrue(text.contains("\"blocksPerDay\": 24000.0"));
    }

    @Test
    void badValuesAreReplacedAndReportedGoodOnesKept() {
        List<String> problems = new ArrayList<>();
        DaybreakConfig config = DaybreakConfig.parse("""
                { "blocksPerDay": 0, "resyncTicks": 5000, "allowSleepSkip": "yes",
                  "direction": "WEST_LATER", "dimensions": ["minecraft:overworld", "Not An Id"], "colour": 1 }""", problems);
        assertEquals(24000, config.blocksPerDay);
        // resyncTicks 5000 is not kept; 1200 is what parse puts in its place.
        assertEquals(1200, config.resyncTicks);
        assertTrue(config.allowSleepSkip);
        assertEquals(DaybreakConfig.Direction.WEST_LATER, config.direction);
        assertEquals(Set.of("minecraft:overworld"), config.activeDimensions());
        // Five problems, one for each input not taken as given: blocksPerDay 0, resyncTicks 5000,
        // the string "yes", the id "Not An Id" and the unknown key colour.
        assertEquals(5, problems.size(), problems.toString());
    }

    @Test
    void brokenFileKeepsDefaultsAndIsLeftAlone() throws Exception {
        Path file = dir.resolve("daybreak.json");
        Files.writeString(file, "{ \"blocksPerDay\": 1000, ");
        DaybreakConfig.load(dir);
        assertEquals(24000, DaybreakConfig.get().blocksPerDay);
        assertEquals("{ \"blocksPerDay\": 1000, ", Files.readString(file));
        // reload returns null on success, as in the next test, and a non-null result here because
        // the file still fails to parse.
        assertNotNull(DaybreakConfig.reload());
    }

    @Test
    void reloadKeepsTheDimensionsUntilRestart() throws Exception {
        DaybreakConfig.load(dir);
        Files.writeString(dir.resolve("daybreak.json"),
                "{ \"blocksPerDay\": 1000, \"dimensions\": [\"minecraft:the_nether\"] }");
        assertNull(DaybreakConfig.reload());
        assertEquals(1000, DaybreakConfig.get().blocksPerDay);
        // activeDimensions keeps the set from load while the dimensions field already shows the
        // new list, and isRegional answers from the active set.
        assertEquals(Set.of("minecraft:overworld"), DaybreakConfig.get().activeDimensions());
        assertEquals(List.of("minecraft:the_nether"), DaybreakConfig.get().dimensions);
        assertFalse(DaybreakConfig.get().isRegional("minecraft:the_nether"));
    }
}
