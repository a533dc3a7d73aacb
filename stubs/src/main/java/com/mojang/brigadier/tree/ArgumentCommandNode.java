// Stand-in for Mojang's Brigadier: only what Daybreak and the stand-in server call.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A named value read by an ArgumentType. It matches or throws the parser's error. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command,
            Predicate<S> requirement, List<CommandNode<S>> children) {
        super(command, requirement, children);
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException {
        T value = type.parse(reader);
        // The value has to be the whole word.
        if (reader.canRead() && reader.peek() != ' ') {
            throw new CommandSyntaxException(
                    "Expected whitespace to end one argument, but found trailing data");
        }
        arguments.put(name, value);
        return true;
    }
}
