// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.commands;

/** The registries commands may look up; the stand-in's commands need none. */
public interface CommandBuildContext {}
