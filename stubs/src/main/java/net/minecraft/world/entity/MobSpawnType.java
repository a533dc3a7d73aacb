// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL
}
