// Stand-in for Mojang's Brigadier: only what Daybreak and the stand-in server call.
package com.mojang.brigadier.context;

import java.util.Map;

/** What a running command sees: its source, the input without a leading '/', and the arguments. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = Map.copyOf(arguments);
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    /** Throws IllegalArgumentException when missing, ClassCastException when of another type. */
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException(
                    "No such argument '" + name + "' exists on this command");
        }
        return clazz.cast(value);
    }
}
