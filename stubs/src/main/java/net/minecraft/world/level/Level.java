// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Identifier.fromNamespaceAndPath("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Identifier.fromNamespaceAndPath("minecraft", "the_nether"));

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private EnvironmentAttributeSystem environmentAttributes;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    public abstract ClockManager clockManager();

    public abstract long getGameTime();

    /** Built on first use, once the mods have started. */
    public EnvironmentAttributeSystem environmentAttributes() {
        if (environmentAttributes == null) {
            environmentAttributes = EnvironmentAttributeSystem.create(this);
        }
        return environmentAttributes;
    }

    /** The dimension's default clock; dimensions without one read the overworld's. */
    public long getDefaultClockTime() {
        return clockManager().getInstance(dimensionType.defaultClock().orElse(WorldClock.OVERWORLD)).totalTicks();
    }

    public long getDayTime() {
        return getDefaultClockTime();
    }

    public float getDayTimeFraction() {
        return clockManager().getInstance(dimensionType.defaultClock().orElse(WorldClock.OVERWORLD)).partialTick();
    }

    public float getDayTimePerTick() {
        return clockManager().getInstance(dimensionType.defaultClock().orElse(WorldClock.OVERWORLD)).rate();
    }

    /** No weather in the stand-in. */
    public float getRainLevel(float partialTick) {
        return 0.0F;
    }

    /**
     * Always 0, like rain here; the game interpolates thunder between ticks.
     */
    public float getThunderLevel(float partialTick) {
        return 0.0F;
    }

    public int getSkyDarken() {
        return (int) (15.0F - environmentAttributes().getValue(EnvironmentAttributes.SKY_LIGHT_LEVEL, (Vec3) null));
    }

    public boolean isBrightOutside() {
        return !dimensionType.hasFixedTime() && getSkyDarken() < 4;
    }

    /** Everything stands in the open: full sky light where the dimension has a sky, no block light. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY && dimensionType.hasSkyLight() ? 15 : 0;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        return getMaxLocalRawBrightness(pos, getSkyDarken());
    }

    public int getMaxLocalRawBrightness(BlockPos pos, int skyDarken) {
        return Math.max(getBrightness(LightLayer.SKY, pos) - skyDarken, getBrightness(LightLayer.BLOCK, pos));
    }

    public int getEffectiveSkyBrightness(BlockPos pos) {
        return Math.max(getBrightness(LightLayer.SKY, pos) - getSkyDarken(), 0);
    }

    /** The sun's angle in radians, 0 at noon. */
    public float getSunAngle() {
        return dimensionType.timeOfDay(getDayTime()) * (float) (Math.PI * 2);
    }
}
