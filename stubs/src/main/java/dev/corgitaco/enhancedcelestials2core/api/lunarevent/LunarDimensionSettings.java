// Stand-in for Enhanced Celestials 2 (not its code): only what Daybreak calls, doing the real work plainly.
package dev.corgitaco.enhancedcelestials2core.api.lunarevent;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * A dimension's lunar calendar: days of dayLength ticks, years of yearLengthInDays days, and the
 * chance of each event on a night (tried in order against one roll per night).
 */
public record LunarDimensionSettings(long dayLength, long yearLengthInDays, List<EventChance> eventChances) {
    /** The overworld: 24000-tick days, 8-day years, a blood moon on 1 night in 4, a harvest moon on 1 in 8. */
    public static final Holder<LunarDimensionSettings> OVERWORLD = new Holder<>(
            ResourceKey.create(Identifier.fromNamespaceAndPath("enhancedcelestials", "overworld")),
            new LunarDimensionSettings(24000, 8, List.of(
                    new EventChance(LunarEvent.BLOOD_MOON, 0.25),
                    new EventChance(LunarEvent.HARVEST_MOON, 0.125))));

    public record EventChance(Holder<LunarEvent> event, double chance) {}
}
