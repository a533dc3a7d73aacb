/*
 * Adds the Ec2Years methods to LunarForecast and narrows the year pruning in buildSchedule.
 * daybreak$keepYears records a set of years, computes any missing non-negative ones, and saves
 * once if it added any. The buildSchedule wrapper reads the same recorded set, daybreak$kept, so
 * the latest keepYears call decides which years survive pruning.
 */
package dev.bravalor.daybreak.compat.ec2.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarDimensionSettings;
import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarForecast;
import dev.bravalor.daybreak.compat.ec2.Ec2Years;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/** Lets Daybreak name the years of the lunar event schedule that must exist: missing ones are computed,
 *  and buildSchedule does not drop the kept ones. */
@Mixin(LunarForecast.class)
abstract class LunarForecastYearsMixin implements Ec2Years {

    /**
     * Event lists per year: keepYears fills gaps here and buildSchedule's removeIf prunes it.
     */
    @Shadow @Final private Long2ObjectOpenHashMap<List<?>> lunarEventsByYear;
    @Shadow @Final private Holder<LunarDimensionSettings> lunarDimensionSettings;

    @Shadow
    private List<?> computeYearEvents(long year, LunarDimensionSettings settings) {
        throw new AssertionError();
    }

    @Shadow
    private void saveAndSync() {
        throw new AssertionError();
    }

    /**
     * Empty until keepYears runs, and empty means buildSchedule prunes exactly as before. Each
     * call replaces the whole set, so a year left out of the latest call loses its protection.
     */
    @Unique private final LongOpenHashSet daybreak$kept = new LongOpenHashSet();

    @Override
    public void daybreak$keepYears(LongSet years) {
        // Set equality compares contents, so an unchanged set is not rebuilt.
        if (!daybreak$kept.equals(years)) {
            daybreak$kept.clear();
            daybreak$kept.addAll(years);
        }
        LunarDimensionSettings settings = lunarDimensionSettings.value();
        boolean added = false;
        for (LongIterator it = years.iterator(); it.hasNext(); ) {
            long year = it.nextLong();
            // Negative years are recorded as kept but never computed, and years already present
            // are not recomputed.
            if (year >= 0 && !lunarEventsByYear.containsKey(year)) {
                lunarEventsByYear.put(year, computeYearEvents(year, settings));
                added = true;
            }
        }
        // At most one save per call, and only when at least one year was computed.
        if (added) {
            // persist the newly computed years
            saveAndSync();
        }
    }

    @Override
    public long daybreak$yearTicks() {
        // day length times year length in days
        LunarDimensionSettings settings = lunarDimensionSettings.value();
        // For example, a dayLength of 24000 and a year of 8 days gives 192000 ticks.
        return settings.dayLength() * settings.yearLengthInDays();
    }

    /** buildSchedule removes the years it no longer needs; the years kept through daybreak$keepYears
     *  stay. */
    @WrapOperation(
            method = "buildSchedule",
            at = @At(value = "INVOKE",
                    target = "Lit/unimi/dsi/fastutil/longs/Long2ObjectMap$FastEntrySet;removeIf(Ljava/util/function/Predicate;)Z"))
    private boolean daybreak$keepPlayersYears(Long2ObjectMap.FastEntrySet entries,
                                              Predicate<?> drop, Operation<Boolean> original) {
        if (daybreak$kept.isEmpty()) {
            return original.call(entries, drop); // no years kept: unchanged
        }
        // The entry set belongs to a Long2ObjectMap, so its entries can be tested as
        // Long2ObjectMap entries.
        @SuppressWarnings("unchecked")
        Predicate<Long2ObjectMap.Entry<?>> unneeded =
                (Predicate<Long2ObjectMap.Entry<?>>) drop;
        // An entry is removed only if the original test calls it unneeded and its year is not
        // kept. For example, a kept year 3 that is unneeded stays.
        Predicate<Long2ObjectMap.Entry<?>> keepPlayers =
                entry -> unneeded.test(entry) && !daybreak$kept.contains(entry.getLongKey());
        return original.call(entries, keepPlayers);
    }
}
