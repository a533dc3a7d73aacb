/*
 * Mixin config plugin that lets every mixin listed in its config apply and, after each one has
 * been applied, sets a JVM-wide system property to "true". Other code can then check with
 * Boolean.getBoolean whether a given mixin really took effect.
 */
package dev.bravalor.daybreak.compat.ec2;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Reports each Enhanced Celestials mixin that applied as the system property
 * {@code daybreak.mixinApplied.<mixin class name>}, which {@link Ec2Compat} reads.
 */
public final class Ec2MixinPlugin implements IMixinConfigPlugin {

    @Override
    public void onLoad(String mixinPackage) {}

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Returning true for every pair means this plugin never filters anything out.
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those listed in the config itself.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
        // Set only after application, so the property stays unset until the target class has been
        // loaded.
        System.setProperty("daybreak.mixinApplied." + mixinClassName, "true");
    }
}
