// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.item;

public record ItemStack(String item, int count) {

    @Override
    public String toString() {
        return count + " " + item;
    }
}
