// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER(1), CREATURE(0), MISC(0);

    private final int perChunk;

    MobCategory(int perChunk) {
        this.perChunk = perChunk;
    }

    public int perChunk() {
        return perChunk;
    }
}
