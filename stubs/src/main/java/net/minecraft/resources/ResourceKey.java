// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {

    public static <T> ResourceKey<T> create(Identifier identifier) {
        return new ResourceKey<>(identifier);
    }
}
