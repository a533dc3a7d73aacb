// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final AbstractBedBlock BED = new AbstractBedBlock() {};
    public static final Block WHEAT = new CropBlock();
    public static final Block DAYLIGHT_DETECTOR = new DaylightDetectorBlock();

    private Blocks() {}
}
