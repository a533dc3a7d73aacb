// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

/** A registered value with its key. */
public record Holder<T>(@Nullable ResourceKey<T> key, T value) {

    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.ofNullable(key);
    }
}
