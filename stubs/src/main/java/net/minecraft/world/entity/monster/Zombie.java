// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Burns while it is bright outside. */
public class Zombie extends Entity {
    private boolean onFire;

    public Zombie(Level level) {
        super(EntityType.ZOMBIE, level);
    }

    public boolean isOnFire() {
        return onFire;
    }

    @Override
    public void tick() {
        boolean burning = level().isBrightOutside();
        if (burning != onFire) {
            onFire = burning;
            report(burning ? "catches fire in the sun" : "stops burning");
        }
    }
}
