// Stand-in for Mojang's Brigadier: only what Daybreak and the stand-in server call.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** One word of a command. Children are tried in the order they were added. */
public abstract class CommandNode<S> {
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final List<CommandNode<S>> children;

    protected CommandNode(Command<S> command, Predicate<S> requirement,
            List<CommandNode<S>> children) {
        this.command = command;
        this.requirement = requirement;
        this.children = List.copyOf(children);
    }

    /** Null when this node only leads to further words. */
    public Command<S> getCommand() {
        return command;
    }

    public List<CommandNode<S>> getChildren() {
        return children;
    }

    /** A node the source cannot use is invisible to it. */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /**
     * Reads this node's word at the cursor and returns whether it matched, storing any parsed
     * argument. The caller resets the cursor when it did not.
     */
    public abstract boolean parse(StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException;
}
