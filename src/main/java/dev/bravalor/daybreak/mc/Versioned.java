/*
 * Thin wrappers over game calls used elsewhere in the mod: identifier formatting and parsing, the
 * level's default clock time, a player's level, the operator permission check, overlay messages,
 * sky darkening at a point and a sleep check. Two of them carry logic. skyDarkenAt turns the
 * position-aware sky light attribute into a darkening amount. couldSleepHere evaluates the bed
 * rule with the player's position set as RegionalContext.
 */
package dev.bravalor.daybreak.mc;

import dev.bravalor.daybreak.compat.ec2.Ec2Bootstrap;
import dev.bravalor.daybreak.context.RegionalContext;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Game API calls that the rest of the mod goes through.
 */
public final class Versioned {

    private Versioned() {}

    public static void initCompat() {
        Ec2Bootstrap.init();
    }

    public static String id(ResourceKey<?> key) {
        return key.identifier().toString();
    }

    public static @Nullable String parseId(String text) {
        Identifier id = Identifier.tryParse(text);
        // Text that is not a valid identifier gives null; otherwise the parsed form is returned,
        // so "stone" comes back as "minecraft:stone".
        return id == null ? null : id.toString();
    }

    public static long worldClock(ServerLevel level) {
        return level.getDefaultClockTime();
    }

    public static ServerLevel level(ServerPlayer player) {
        return player.level();
    }

    public static Predicate<CommandSourceStack> operators() {
        return Commands.hasPermission(Commands.LEVEL_GAMEMASTERS);
    }

    public static void overlay(ServerPlayer player, Component message) {
        player.sendOverlayMessage(message);
    }

    // Sky darkening derived from the sky light level sampled at the position.
    public static int skyDarkenAt(Level level, double x, double y, double z) {
        // Darkening is 15 minus the sampled sky light, so light 15 gives 0 and light 4 gives 11;
        // the cast truncates toward zero, so 15 - 10.5 = 4.5 becomes 4.
        return (int) (15.0F
                - level.environmentAttributes().getValue(EnvironmentAttributes.SKY_LIGHT_LEVEL, new Vec3(x, y, z)));
    }

    public static boolean couldSleepHere(ServerLevel level, ServerPlayer player) {
        // Wrapping the lookup in the player's context lets context-aware code reached during
        // canSleep answer for where the player stands; off the server thread, with() runs it
        // without context.
        return RegionalContext.with(level, player.position(), () ->
                level.environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, player.blockPosition()).canSleep(level));
    }
}
