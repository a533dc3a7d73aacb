// Stand-in for Enhanced Celestials 2 (not its code): only what Daybreak calls, doing the real work plainly.
package dev.corgitaco.enhancedcelestials2core.api.lunarevent;

import java.util.Optional;

import net.minecraft.network.chat.Component;

/** What players are told when an event starts and ends. */
public record LunarTextComponents(Optional<Notification> startNotification,
                                  Optional<Notification> endNotification) {

    /** A message, shown in chat or above the hotbar (overlay). */
    public record Notification(Component text, boolean overlay) {}
}
