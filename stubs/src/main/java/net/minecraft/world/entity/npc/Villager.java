// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;

public class Villager extends Entity {
    private final Brain brain = new Brain();

    public Villager(Level level) {
        super(EntityType.VILLAGER, level);
    }

    public Brain getBrain() {
        return brain;
    }

    @Override
    public void tick() {
        Activity before = brain.getActivity();
        // Unlike this stub, which picks only work or rest from the clock each tick, Minecraft's
        // villager schedule also has meet and idle periods.
        brain.updateActivityFromSchedule(level().getDayTime(), level().getGameTime());
        if (brain.getActivity() != before) {
            report("now does " + brain.getActivity());
        }
    }
}
