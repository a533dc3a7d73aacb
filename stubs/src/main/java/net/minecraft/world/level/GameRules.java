// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public final class GameRules {
    public static final Key<Boolean> RULE_DAYLIGHT = new Key<>("doDaylightCycle", true);
    public static final Key<Integer> RULE_PLAYERS_SLEEPING_PERCENTAGE = new Key<>("playersSleepingPercentage", 100);
    public static final Key<Integer> RULE_RANDOMTICKING = new Key<>("randomTickSpeed", 3);

    public record Key<T>(String name, T defaultValue) {}

    private final Map<Key<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        return (T) values.getOrDefault(key, key.defaultValue());
    }

    public <T> void set(Key<T> key, T value) {
        // This stub only stores the value, whereas Minecraft runs a rule's change callback when it
        // is set.
        values.put(key, value);
    }

    public boolean getBoolean(Key<Boolean> key) {
        return get(key);
    }

    public int getInt(Key<Integer> key) {
        return get(key);
    }
}
