// Stand-in for Enhanced Celestials 2 (not its code): only what Daybreak calls, doing the real work plainly.
package dev.corgitaco.enhancedcelestials2core.api.lunarevent;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * A dimension's lunar events, scheduled by lunar year. An event holds one night: from the middle of
 * its day (tick dayLength / 2 of the day) to the end of the day. Lookups read the default clock and
 * only see years already in the schedule.
 */
public class LunarForecast {
    /** An event grows to full strength over this many ticks. */
    private static final long BLEND_TICKS = 1000;

    private final Level level;
    private final Holder<LunarDimensionSettings> lunarDimensionSettings;
    /** Lunar year to that year's events. */
    private final Long2ObjectOpenHashMap<List<ScheduledEvent>> lunarEventsByYear = new Long2ObjectOpenHashMap<>();
    /** Game time of the last update, and the event last announced. */
    private long updatedAt = Long.MIN_VALUE;
    private Holder<LunarEvent> announced = LunarEvent.DEFAULT;
    /** How often the schedule would have been saved and sent to clients (the stand-in has neither). */
    private int saves;

    public LunarForecast(Level level, Holder<LunarDimensionSettings> lunarDimensionSettings) {
        this.level = level;
        this.lunarDimensionSettings = lunarDimensionSettings;
    }

    /** An event from start (inclusive) to end (exclusive), in default-clock ticks. */
    public record ScheduledEvent(Holder<LunarEvent> event, long start, long end) {}

    /** Once per game tick: schedule the world clock's year and the next, and announce a switch. */
    public void tick() {
        if (level.getGameTime() == updatedAt) {
            return;
        }
        updatedAt = level.getGameTime();
        buildSchedule();
        Holder<LunarEvent> now = eventAt(level.getDefaultClockTime())
                .map(ScheduledEvent::event).orElse(LunarEvent.DEFAULT);
        if (!now.equals(announced)) {
            Holder<LunarEvent> before = announced;
            announced = now;
            notifyEventSwitched(before, now);
        }
    }

    public Optional<ScheduledEvent> currentScheduledLunarEvent() {
        return eventAt(level.getDefaultClockTime());
    }

    public Holder<LunarEvent> currentLunarEventOrDefault() {
        return eventAt(level.getDefaultClockTime()).map(ScheduledEvent::event).orElse(LunarEvent.DEFAULT);
    }

    public Holder<LunarEvent> currentLunarEventHolder() {
        return currentLunarEventOrDefault();
    }

    public LunarEvent currentLunarEvent() {
        return currentLunarEventHolder().value();
    }

    /** The event that held one tick ago, or the default. */
    public Holder<LunarEvent> lastLunarEventHolder() {
        return eventAt(level.getDefaultClockTime() - 1).map(ScheduledEvent::event).orElse(LunarEvent.DEFAULT);
    }

    /** The current event's strength: 0 without one, rising to 1 over its first BLEND_TICKS. */
    public float getBlend() {
        long clock = level.getDefaultClockTime();
        Optional<ScheduledEvent> event = eventAt(clock);
        return event.isEmpty() ? 0.0F : Math.min(1.0F, (clock - event.get().start()) / (float) BLEND_TICKS);
    }

    /** The latest scheduled event that has started by now (the current one included). */
    public Optional<ScheduledEvent> getLastScheduledLunarEvent() {
        return lastStartedBy(level.getDefaultClockTime());
    }

    /** The event of getLastScheduledLunarEvent. */
    public Optional<LunarEvent> getLastLunarEvent() {
        return lastStartedBy(level.getDefaultClockTime()).map(scheduled -> scheduled.event().value());
    }

    /** The first scheduled event that starts after now. */
    public Optional<ScheduledEvent> getNextScheduledLunarEvent() {
        long clock = level.getDefaultClockTime();
        ScheduledEvent next = null;
        for (List<ScheduledEvent> events : lunarEventsByYear.values()) {
            for (ScheduledEvent event : events) {
                if (event.start() > clock && (next == null || event.start() < next.start())) {
                    next = event;
                }
            }
        }
        return Optional.ofNullable(next);
    }

    /** Makes the event hold from now (or tonight's start, if later) to the end of tonight. */
    public void setLunarEventTonight(Holder<LunarEvent> event) {
        LunarDimensionSettings settings = lunarDimensionSettings.value();
        long now = level.getDefaultClockTime();
        long day = Math.floorDiv(now, settings.dayLength());
        long nightStart = day * settings.dayLength() + settings.dayLength() / 2;
        long start = Math.max(nightStart, now);
        long end = (day + 1) * settings.dayLength();
        long year = Math.floorDiv(day, settings.yearLengthInDays());
        List<ScheduledEvent> events = lunarEventsByYear.computeIfAbsent(year, y -> computeYearEvents(y, settings));
        // The forced event replaces whatever was scheduled for that night.
        events.removeIf(scheduled -> scheduled.start() < end && scheduled.end() > nightStart);
        events.add(new ScheduledEvent(event, start, end));
        saveAndSync();
    }

    private Optional<ScheduledEvent> eventAt(long clock) {
        LunarDimensionSettings settings = lunarDimensionSettings.value();
        List<ScheduledEvent> events = lunarEventsByYear.get(
                Math.floorDiv(clock, settings.dayLength() * settings.yearLengthInDays()));
        if (events != null) {
            for (ScheduledEvent event : events) {
                if (event.start() <= clock && clock < event.end()) {
                    return Optional.of(event);
                }
            }
        }
        return Optional.empty();
    }

    private Optional<ScheduledEvent> lastStartedBy(long clock) {
        ScheduledEvent last = null;
        for (List<ScheduledEvent> events : lunarEventsByYear.values()) {
            for (ScheduledEvent event : events) {
                if (event.start() <= clock && (last == null || event.start() > last.start())) {
                    last = event;
                }
            }
        }
        return Optional.ofNullable(last);
    }

    /** Keeps the world clock's lunar year and the next (never negative years) and drops the others. */
    private void buildSchedule() {
        LunarDimensionSettings settings = lunarDimensionSettings.value();
        long year = Math.floorDiv(level.getDefaultClockTime(), settings.dayLength() * settings.yearLengthInDays());
        boolean changed = false;
        for (long wanted = Math.max(year, 0); wanted <= year + 1; wanted++) {
            if (!lunarEventsByYear.containsKey(wanted)) {
                lunarEventsByYear.put(wanted, computeYearEvents(wanted, settings));
                changed = true;
            }
        }
        changed |= lunarEventsByYear.long2ObjectEntrySet()
                .removeIf(entry -> entry.getLongKey() < year || entry.getLongKey() > year + 1);
        if (changed) {
            saveAndSync();
        }
    }

    /** The year's nights with an event: one roll per night (seeded by the year) against the chances in order. */
    private List<ScheduledEvent> computeYearEvents(long year, LunarDimensionSettings settings) {
        Random random = new Random(year * 0x9E3779B97F4A7C15L);
        List<ScheduledEvent> events = new ArrayList<>();
        for (long day = year * settings.yearLengthInDays(); day < (year + 1) * settings.yearLengthInDays(); day++) {
            double roll = random.nextDouble();
            for (LunarDimensionSettings.EventChance chance : settings.eventChances()) {
                if (roll < chance.chance()) {
                    events.add(new ScheduledEvent(chance.event(),
                            day * settings.dayLength() + settings.dayLength() / 2, (day + 1) * settings.dayLength()));
                    break;
                }
                roll -= chance.chance();
            }
        }
        return events;
    }

    /** The stand-in has no disk or clients: it only counts the saves. */
    private void saveAndSync() {
        saves++;
    }

    private void notifyEventSwitched(Holder<LunarEvent> from, Holder<LunarEvent> to) {
        for (ServerPlayer player : ((ServerLevel) level).players()) {
            from.value().endNotification().ifPresent(notification -> sendNotification(player, notification));
            to.value().startNotification().ifPresent(notification -> sendNotification(player, notification));
        }
    }

    private static void sendNotification(ServerPlayer player, LunarTextComponents.Notification notification) {
        if (notification.overlay()) {
            player.sendOverlayMessage(notification.text());
        } else {
            player.sendSystemMessage(notification.text());
        }
    }
}
