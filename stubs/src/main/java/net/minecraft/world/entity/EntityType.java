// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(String name, MobCategory category) {
    public static final EntityType<Entity> ZOMBIE = new EntityType<>("zombie", MobCategory.MONSTER);
    public static final EntityType<Entity> VILLAGER = new EntityType<>("villager", MobCategory.CREATURE);
    public static final EntityType<Entity> ITEM = new EntityType<>("item", MobCategory.MISC);
    public static final EntityType<Entity> PLAYER = new EntityType<>("player", MobCategory.MISC);
}
