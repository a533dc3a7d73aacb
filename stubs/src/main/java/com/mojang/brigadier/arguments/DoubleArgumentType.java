// Stand-in for Mojang's Brigadier: only what Daybreak and the stand-in server call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** An unbounded decimal number. */
public final class DoubleArgumentType implements ArgumentType<Double> {
    private DoubleArgumentType() {}

    public static DoubleArgumentType doubleArg() {
        return new DoubleArgumentType();
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        return reader.readDouble();
    }
}
