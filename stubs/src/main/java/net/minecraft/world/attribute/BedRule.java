// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.attribute;

import net.minecraft.world.level.Level;

public record BedRule(boolean onlyWhenDark) {
    public static final BedRule WHEN_DARK = new BedRule(true);

    public boolean canSleep(Level level) {
        return !onlyWhenDark || !level.isBrightOutside();
    }
}
