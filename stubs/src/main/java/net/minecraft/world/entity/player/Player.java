// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private boolean sleeping;

    /**
     * Only one of the game's bed problems, with literal English text where the game uses a
     * translatable message.
     */
    public enum BedSleepingProblem {
        NOT_POSSIBLE_NOW("You can sleep only at night or during thunderstorms");

        private final String message;

        BedSleepingProblem(String message) {
            this.message = message;
        }

        public Component getMessage() {
            return Component.literal(message);
        }
    }

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public boolean isSleeping() {
        return sleeping;
    }

    protected void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }

    public void stopSleepInBed() {
        if (sleeping) {
            sleeping = false;
            System.out.println("[game] " + getName().getString() + " wakes up");
        }
    }
}
