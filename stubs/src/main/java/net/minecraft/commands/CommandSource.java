// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Where command output goes: the console or a player's chat. */
public interface CommandSource {
    void sendSystemMessage(Component message);
}
