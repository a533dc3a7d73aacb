// Stand-in for Minecraft (not the game's code): only what Daybreak and the stand-in server use.
package net.minecraft.world.attribute.modifier;

public interface AttributeModifier<Value, Argument> {

    Value apply(Value base, Argument argument);

    static <Value> AttributeModifier<Value, Value> override() {
        return (base, argument) -> argument;
    }
}
