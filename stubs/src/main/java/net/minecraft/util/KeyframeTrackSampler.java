// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.util;

import java.util.Map;
import java.util.NavigableMap;

/** Interpolates between keyframes placed within a repeating period of ticks. */
public final class KeyframeTrackSampler<T> {

    public interface Interpolator<T> {
        T lerp(float delta, T from, T to);
    }

    private final int periodTicks;
    private final NavigableMap<Integer, T> keyframes;
    private final Interpolator<T> interpolator;

    public KeyframeTrackSampler(int periodTicks, NavigableMap<Integer, T> keyframes, Interpolator<T> interpolator) {
        this.periodTicks = periodTicks;
        this.keyframes = keyframes;
        this.interpolator = interpolator;
    }

    public T sample(long ticks) {
        int t = (int) Math.floorMod(ticks, (long) periodTicks);
        Map.Entry<Integer, T> before = keyframes.floorEntry(t);
        int from = before == null ? keyframes.lastKey() - periodTicks : before.getKey();
        if (before == null) {
            before = keyframes.lastEntry();
        }
        Map.Entry<Integer, T> after = keyframes.higherEntry(t);
        int to = after == null ? keyframes.firstKey() + periodTicks : after.getKey();
        if (after == null) {
            after = keyframes.firstEntry();
        }
        return interpolator.lerp((float) (t - from) / (to - from), before.getValue(), after.getValue());
    }
}
