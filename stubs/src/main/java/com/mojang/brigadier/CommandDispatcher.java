// Stand-in for Mojang's Brigadier: only what Daybreak and the stand-in server call.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Holds the top-level commands and runs command lines against them. */
public class CommandDispatcher<S> {
    private final Map<String, LiteralCommandNode<S>> roots = new LinkedHashMap<>();

    /** A command with the name of an existing one replaces it. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        roots.put(node.getLiteral(), node);
        return node;
    }

    /**
     * Walks the tree one space-separated word at a time, without backtracking, and runs the
     * command of the node the input ends at. Exceptions from the command propagate.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.startsWith("/") ? input.substring(1) : input;
        StringReader reader = new StringReader(line);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = null;
        do {
            if (node != null) {
                // Skips the single space that ends the previous word.
                reader.skip();
            }
            node = next(node == null ? roots.values() : node.getChildren(), reader, source,
                    arguments, line);
        } while (reader.canRead());
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The first visible child that takes the word at the cursor. */
    private CommandNode<S> next(Collection<? extends CommandNode<S>> children, StringReader reader,
            S source, Map<String, Object> arguments, String line) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : children) {
            if (!child.canUse(source)) {
                continue;
            }
            try {
                if (child.parse(reader, arguments)) {
                    return child;
                }
            } catch (CommandSyntaxException e) {
                // The first argument error is reported if no later child takes the word.
                if (error == null) {
                    error = e;
                }
            }
            reader.setCursor(start);
        }
        if (error != null) {
            throw error;
        }
        throw new CommandSyntaxException(start == 0 ? "Unknown or incomplete command: " + line
                : "Incorrect argument for command: " + line);
    }
}
