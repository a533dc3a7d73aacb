// Stand-in for Enhanced Celestials 2 (not its code): only what Daybreak calls, doing the real work plainly.
package dev.corgitaco.enhancedcelestials2core.api.lunarevent;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;

/** A kind of night. The stand-in knows three: none (default), the blood moon and the harvest moon. */
public record LunarEvent(LunarTextComponents textComponents, boolean sleepBlocked) {
    public static final Holder<LunarEvent> DEFAULT = holder("default",
            new LunarEvent(new LunarTextComponents(Optional.empty(), Optional.empty()), false));
    /** Announced in chat; keeps players awake. */
    public static final Holder<LunarEvent> BLOOD_MOON = holder("blood_moon",
            new LunarEvent(new LunarTextComponents(
                    notification("The Blood Moon rises...", false),
                    notification("The Blood Moon sets.", false)), true));
    /** Announced above the hotbar. */
    public static final Holder<LunarEvent> HARVEST_MOON = holder("harvest_moon",
            new LunarEvent(new LunarTextComponents(
                    notification("The Harvest Moon rises...", true),
                    notification("The Harvest Moon sets.", true)), false));

    public boolean blockSleeping(ServerPlayer player) {
        return sleepBlocked;
    }

    public Optional<LunarTextComponents.Notification> startNotification() {
        return textComponents.startNotification();
    }

    public Optional<LunarTextComponents.Notification> endNotification() {
        return textComponents.endNotification();
    }

    private static Holder<LunarEvent> holder(String path, LunarEvent event) {
        return new Holder<>(ResourceKey.create(Identifier.fromNamespaceAndPath("enhancedcelestials", path)), event);
    }

    private static Optional<LunarTextComponents.Notification> notification(String text, boolean overlay) {
        return Optional.of(new LunarTextComponents.Notification(Component.literal(text), overlay));
    }
}
