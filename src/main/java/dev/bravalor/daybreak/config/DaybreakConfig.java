package dev.bravalor.daybreak.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import dev.bravalor.daybreak.mc.Versioned;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Daybreak settings, read from and written to daybreak.json. A file holding no settings (empty, or
 * not <code>{ ... }</code>) becomes the defaults; unknown keys are ignored; a value that cannot be used
 * is replaced by its default and reported in the log, with the parts that did read kept. Saving writes
 * the options in field order with their comments above them.
 */
public final class DaybreakConfig {

    /**
     * serialize indents the pretty-printed nested values by two more spaces. HTML escaping is off
     * so characters such as < or = appear as written.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Logger LOGGER = LoggerFactory.getLogger("Daybreak");
    private static final String FILE_NAME = "daybreak.json";

    /**
     * validated enforces these limits. An out-of-range blocksPerDay falls back to its default, and
     * the tick counts are clamped to the nearest bound.
     */
    public static final double MIN_BLOCKS_PER_DAY = 1;
    public static final double MAX_BLOCKS_PER_DAY = 1e9;
    public static final int MIN_RESYNC_TICKS = 1;
    public static final int MAX_RESYNC_TICKS = 1200;
    public static final int MAX_SKIP_COOLDOWN_TICKS = 240_000;

    public enum Direction {
        /** Going east makes it later, like the real sun. */
        EAST_LATER,
        /** Going west makes it later. */
        WEST_LATER
    }

    /**
     * Starts as the validated defaults, so get() returns a usable config before load. Volatile so
     * threads see a replaced instance.
     */
    private static volatile DaybreakConfig instance = new DaybreakConfig().validated(new ArrayList<>());
    private static volatile int generation;

    /** Null until {@link #load}; {@link #reload} has no file to read without it. */
    private static @Nullable Path file;

    /**
     * Every public, non-static, non-transient field is an option. It is read by its exact name and
     * written in declaration order, so moving a field moves it in the file.
     */
    @Comment("""
        Daybreak runs entirely on the server: players join with a normal, unmodded game. \
        false = vanilla time everywhere.""")
    public boolean enabled = true;
    @Comment("""
        Dimensions where the time of day depends on position (dimension ids). \
        Changing this needs a server restart.""")
    public List<String> dimensions = new ArrayList<>(List.of("minecraft:overworld"));
    /**
     * In these text blocks a trailing backslash joins lines. Each remaining line break becomes a
     * separate // line in the file.
     */
    @Comment("""
        How many blocks east or west make one full day of difference. 24000: walking 6000 blocks east \
        moves the time six
        hours later. Smaller numbers make the time change faster with distance; below a few thousand, \
        players can see
        distant mobs follow a noticeably different time than their own sky. At least 1.""")
    public double blocksPerDay = 24_000;
    @Comment("EAST_LATER: going east makes it later (like the real sun). WEST_LATER: the other way round.")
    public Direction direction = Direction.EAST_LATER;
    @Comment("""
        Whether sleeping can skip the night. The night is only skipped when every player in the \
        dimension is in local night
        (and enough of them sleep, see the playersSleepingPercentage game rule). false: beds still \
        work but never skip.""")
    public boolean allowSleepSkip = true;
    @Comment("""
        After a night is skipped, how many ticks of normal time must pass before another skip \
        (20 ticks = 1 second). Without
        it, a player could skip, travel west to where it is night again and skip again, racing the \
        world clock (and seasons
        and lunar events) ahead. 12000 (10 minutes) is about the wait vanilla has between nights. 0 = no cooldown.""")
    public int sleepSkipCooldownTicks = 12_000;
    @Comment("How far (in ticks of time) a player's sky may drift before they are sent their local time again (1-1200).")
    public int resyncTicks = 20;
    @Comment("With Seasonfall installed: give every place its own seasonally longer or shorter day.")
    public boolean seasonalDayLength = true;
    @Comment("With Enhanced Celestials installed: each place gets the night's lunar event during its own night.")
    public boolean enhancedCelestials = true;
    @Comment("Extra logging for finding problems: why nights are or are not skipped, and village siege rolls.")
    public boolean debug = false;

    /** The validated ids of {@link #dimensions}. {@link #reload} keeps the previous set, since a changed
     *  list only takes effect after a restart. */
    private transient Set<String> regionalDimensions = Set.of();

    public static DaybreakConfig get() {
        return instance;
    }

    /** Increases whenever the config instance is replaced. */
    public static int generation() {
        return generation;
    }

    /**
     * Bumps generation so code holding a derived value can notice that the instance changed.
     */
    private static void use(DaybreakConfig config) {
        instance = config;
        generation++;
    }

    /** Installs a config that did not come from the file; its problems are logged. */
    public static void set(DaybreakConfig config) {
        List<String> problems = new ArrayList<>();
        // Validated before installing, so the instance never holds out-of-range values.
        use(config.validated(problems));
        problems.forEach(problem -> LOGGER.warn("Daybreak config: {}", problem));
    }

    /** The validated dimension ids; unmodifiable. */
    public Set<String> activeDimensions() {
        return regionalDimensions;
    }

    /** Whether regional time applies to the dimension right now: Daybreak is enabled and the dimension is
     *  listed. */
    public boolean isRegional(String dimensionId) {
        return enabled && regionalDimensions.contains(dimensionId);
    }

    /** Whether <var>dimensionId</var> is listed, whatever {@link #enabled} says. */
    public boolean isListed(String dimensionId) {
        return regionalDimensions.contains(dimensionId);
    }

    /** Creates a missing <var>configDir</var>/daybreak.json from the defaults, and normalizes an existing one. */
    public static void load(Path configDir) {
        // Remembered before reading, so reload still has a file even if this first read fails.
        file = configDir.resolve(FILE_NAME);
        try {
            use(read(file));
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Could not read {}, using the defaults until it is fixed: {}", file, e.getMessage());
            use(new DaybreakConfig().validated(new ArrayList<>()));
            return; // the broken file must not be overwritten
        }
        // Writing back a good read adds missing keys and comments. It also drops unknown keys and
        // stores replaced values.
        write(file, instance);
    }

    /** Reloads Daybreak from the file {@link #load} is using.
     *  @return the reason the reload failed, or null if it took effect. */
    public static @Nullable String reload() {
        if (file == null) {
            return "The config was never loaded";
        }
        DaybreakConfig candidate;
        try {
            candidate = read(file);
        } catch (IOException | RuntimeException e) {
            // A failed read leaves the current instance in place.
            return e.getMessage();
        }
        if (!candidate.regionalDimensions.equals(instance.regionalDimensions)) {
            LOGGER.warn("{}: the changed dimensions list takes effect after a restart", FILE_NAME);
            // Carried over rather than kept as parsed: the changed list only applies after a restart.
            candidate.regionalDimensions = instance.regionalDimensions;
        }
        use(candidate);
        // Normalizes the file to what it just installed; a write failure is only logged.
        write(file, candidate);
        return null;
    }

    private static DaybreakConfig read(Path path) throws IOException {
        List<String> problems = new ArrayList<>();
        DaybreakConfig config;
        // A missing file gives the defaults, and load then creates it.
        if (!Files.isRegularFile(path)) {
            config = new DaybreakConfig().validated(problems);
        } else {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                config = parse(reader, problems);
            }
        }
        for (String problem : problems) {
            LOGGER.warn("{}: {}", path.getFileName(), problem);
        }
        return config;
    }

    /** Parses a config from a reader; what cannot be used is added to <var>problems</var>. */
    public static DaybreakConfig parse(Reader reader, List<String> problems) {
        // Malformed JSON throws a runtime exception here, which load and reload catch. Gson's
        // parser reads leniently, so the // comment lines written by serialize are accepted.
        JsonElement json = JsonParser.parseReader(reader);
        DaybreakConfig config = new DaybreakConfig();
        // An empty file parses to JSON null and gives the defaults without any problem being
        // reported.
        if (json == null || json.isJsonNull()) {
            return config.validated(problems);
        }
        if (!json.isJsonObject()) {
            problems.add("the file holds no settings ({ ... }); using the defaults");
            return config.validated(problems);
        }
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            // Keys must match field names exactly, case included.
            Field field = option(entry.getKey());
            if (field == null) {
                problems.add("\"" + entry.getKey() + "\" is not a Daybreak option; ignored");
                continue;
            }
            try {
                field.set(config, read(field, entry.getValue()));
            } catch (JsonParseException | IllegalArgumentException | IllegalAccessException e) {
                // A rejected value leaves the field at its fresh default, which is what the
                // message reports.
                Object fallback;
                try {
                    fallback = field.get(config);
                } catch (IllegalAccessException impossible) { // instance field on a fresh instance
                    throw new IllegalStateException(impossible);
                }
                problems.add(entry.getKey() + ": " + entry.getValue() + " cannot be used here; using "
                        + GSON.toJson(fallback));
            }
        }
        return config.validated(problems);
    }

    private static @Nullable Field option(String name) {
        for (Field field : options()) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    /** The persisted options in the order they {@link #serialize serialize} in. */
    private static List<Field> options() {
        List<Field> fields = new ArrayList<>();
        for (Field field : DaybreakConfig.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Transient excludes regionalDimensions, and static excludes the constants and the
            // shared state.
            if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                fields.add(field);
            }
        }
        return fields;
    }

    /** Converts one JSON value to the field's type, rejecting what Gson would otherwise coerce: anything
     *  but true or false for a boolean, anything but a JSON number for a number. */
    private static Object read(Field field, JsonElement value) {
        Class<?> type = field.getType();
        boolean primitive = value instanceof JsonPrimitive;
        if (type == boolean.class && !(primitive && ((JsonPrimitive) value).isBoolean())) {
            throw new JsonParseException("not true or false");
        }
        // Gson would read a numeric string as a number; only JSON numbers are accepted.
        if ((type == int.class || type == double.class) && !(primitive && ((JsonPrimitive) value).isNumber())) {
            throw new JsonParseException("not a number");
        }
        // getGenericType keeps List<String>, so list elements come back as strings.
        Object result = GSON.fromJson(value, field.getGenericType());
        if (result == null && type.isPrimitive()) { // a JSON null cannot go into a primitive field
            throw new JsonParseException("empty");
        }
        return result;
    }

    /** Same as {@link #parse(Reader, List)} from a string. */
    public static DaybreakConfig parse(String json, List<String> problems) {
        return parse(new StringReader(json), problems);
    }

    private static void write(Path path, DaybreakConfig config) {
        // Written beside the target so the move stays on one filesystem, and the old file is only
        // replaced by a complete one.
        Path temporary = path.resolveSibling(path.getFileName() + ".tmp");
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(temporary, config.serialize(), StandardCharsets.UTF_8);
            try {
                Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) { // no atomic moves on this filesystem: replace normally
                Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | RuntimeException e) {
            // Logged, not thrown: the config already installed stays in use.
            LOGGER.error("Could not write {}", path, e);
        }
    }

    /**
     * Mutates and returns this. The fresh instance only supplies fallback values.
     */
    DaybreakConfig validated(List<String> problems) {
        DaybreakConfig defaults = new DaybreakConfig();
        // NaN fails every comparison, so isFinite has to catch it.
        if (!Double.isFinite(blocksPerDay) || blocksPerDay < MIN_BLOCKS_PER_DAY || blocksPerDay > MAX_BLOCKS_PER_DAY) {
            problems.add("blocksPerDay must be a number from " + (int) MIN_BLOCKS_PER_DAY + " to "
                    + (int) MAX_BLOCKS_PER_DAY + ", was " + blocksPerDay + "; using " + defaults.blocksPerDay);
            blocksPerDay = defaults.blocksPerDay;
        }
        if (direction == null) {
            problems.add("direction must be EAST_LATER or WEST_LATER; using EAST_LATER");
            direction = defaults.direction;
        }
        // Clamped rather than reset: 0 becomes 1 and 5000 becomes 1200.
        if (resyncTicks < MIN_RESYNC_TICKS || resyncTicks > MAX_RESYNC_TICKS) {
            int clamped = Math.max(MIN_RESYNC_TICKS, Math.min(MAX_RESYNC_TICKS, resyncTicks));
            problems.add("resyncTicks must be from " + MIN_RESYNC_TICKS + " to " + MAX_RESYNC_TICKS
                    + ", was " + resyncTicks + "; using " + clamped);
            resyncTicks = clamped;
        }
        if (sleepSkipCooldownTicks < 0 || sleepSkipCooldownTicks > MAX_SKIP_COOLDOWN_TICKS) {
            // For example, -5 becomes 0 and 300000 becomes 240000.
            int clamped = Math.max(0, Math.min(MAX_SKIP_COOLDOWN_TICKS, sleepSkipCooldownTicks));
            problems.add("sleepSkipCooldownTicks must be from 0 to " + MAX_SKIP_COOLDOWN_TICKS
                    + ", was " + sleepSkipCooldownTicks + "; using " + clamped);
            sleepSkipCooldownTicks = clamped;
        }
        if (dimensions == null) { // e.g. "dimensions": null
            dimensions = defaults.dimensions;
        }
        // A set, so the same id given twice is listed once; insertion order keeps the written order.
        Set<String> ids = new LinkedHashSet<>();
        List<String> kept = new ArrayList<>();
        for (String dimension : dimensions) {
            // Ids are trimmed before parsing. A null entry, or one Versioned.parseId rejects, is
            // reported and skipped.
            String id = dimension == null ? null : Versioned.parseId(dimension.trim());
            if (id == null) {
                problems.add("dimensions: \"" + dimension + "\" is not a dimension id; ignored");
            } else if (ids.add(id)) {
                kept.add(id);
            }
        }
        // The list now holds the parsed ids, so the written file shows them. It may end up empty,
        // leaving no regional dimension.
        dimensions = kept;
        // Set.copyOf gives the unmodifiable set that activeDimensions promises.
        regionalDimensions = Set.copyOf(ids);
        return this;
    }

    /** The file content: JSON in field order with every {@link Comment} above its key. */
    public String serialize() {
        StringBuilder out = new StringBuilder("{\n");
        List<Field> fields = options();
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Comment comment = field.getAnnotation(Comment.class);
            if (comment != null) {
                for (String line : comment.value().split("\n")) {
                    out.append("  // ").append(line.strip()).append('\n');
                }
            }
            Object value;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e); // instance fields are accessible on DaybreakConfig itself
            }
            // Indents continuation lines of multi-line values, such as the dimensions list, to sit
            // under their key.
            String json = GSON.toJson(value).replace("\n", "\n  ");
            out.append("  \"").append(field.getName()).append("\": ").append(json)
                    .append(i < fields.size() - 1 ? ",\n" : "\n");
            // A comma and a blank line follow every option except the last.
            if (i < fields.size() - 1) {
                out.append('\n');
            }
        }
        return out.append("}\n").toString();
    }
}
